/*
 * Keeps the app's main screen closed until the user has made a consent choice. When the activity
 * is created, it reads a flag from the default shared preferences. If no choice has been recorded
 * yet, it opens ConsentActivity and closes itself, so this screen stays open only once that flag
 * is true.
 */
package com.velronex.apps.serviceinfo;

import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;

import java.util.LinkedHashMap;

import unnamed.ActivitySetup;
import unnamed.AdHandle;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ClickHandler;
import unnamed.CompatMenu;
import unnamed.ContextChecks;
import unnamed.ContextTask;
import unnamed.DecorActionBar;
import unnamed.DialogBuilder;
import unnamed.DialogParams;
import unnamed.InfoLongClickListener;
import unnamed.IntentPair;
import unnamed.LifecycleState;
import unnamed.MenuHelper;
import unnamed.NotificationHelper;
import unnamed.ObserverContainer;
import unnamed.PlayServicesAvailability;
import unnamed.PlayServicesVersion;
import unnamed.RegistryObserver;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.ResultRegistry;
import unnamed.SharedCallback;
import unnamed.TabIntentBuilder;
import unnamed.ViewInsetsHelper;

public class MainActivity extends BaseActivity {

	public static final int DEFAULT_VALUE = 0;
	
	public AdView bannerAd;
	
	// Launches the notification permission request
	public final ResultLauncher permissionRequester = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class setup must run before anything else here; Android throws if a subclass
		// skips super.onCreate.
		super.onCreate(savedInstanceState);
		// ConsentActivity stores the choice; a rejection counts as a completed choice too.
		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("consent_has_user_chosen", false)) {
			// A missing key reads as false, so a fresh install or cleared app data always lands on
			// the consent screen first.
			startActivity(new Intent(this, ConsentActivity.class));
			// Finishing removes this activity from the back stack, so leaving the consent screen
			// does not return to the main screen; onCreate still returns normally afterwards.
			finish();
		}
	}
}
