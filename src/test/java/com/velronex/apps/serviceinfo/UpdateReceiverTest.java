/*
 * Robolectric tests of UpdateReceiver. Each builds a package-replaced broadcast, checks that the
 * manifest routes it to UpdateReceiver, delivers it to a new instance, and reads the notification
 * back from the shadow NotificationManager by id. Play Services, Play Store and instant apps use
 * ids 0, 1 and 2, each with its own channel, title and version text. Only Play Services gets an
 * action and a content intent that opens MainActivity. install must run before replace for the
 * receiver to see a version name; the instant-apps case skips it and expects "?".
 */
package com.velronex.apps.serviceinfo;

import static android.app.Notification.EXTRA_TEXT;
import static android.app.Notification.EXTRA_TITLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    /** Does the system's part: resolves the manifest's receiver for the broadcast, then delivers it. */
    private Notification replace(String packageName, int id) {
        // The intent has the same shape as the system's broadcast: the replaced package travels in
        // the data URI under the package: scheme.
        Intent intent = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + packageName));
        // Proves the manifest's intent filter matches this broadcast and that UpdateReceiver is
        // the first receiver resolved; with no match, the list is empty and get(0) throws.
        assertEquals(UpdateReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name);
        new UpdateReceiver().onReceive(app, intent);
        // Gives null when nothing was posted under id, so the caller's next use of the result
        // throws NullPointerException.
        return shadowOf(manager).getNotification(id);
    }

    private void install(String packageName, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        // Registers the package with the shadow PackageManager, so the app's PackageManager then
        // reports this version name for it.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The extras hold CharSequences, so toString drops any styling before they are compared with
     * plain resource strings. For example, version "25.1.7" must appear as updatedVersionText
     * formatted with "25.1.7".
     */
    private void assertPosted(Notification notification, String channel, int title, String version) {
        assertEquals(channel, notification.getChannelId());
        assertEquals(app.getString(title), notification.extras.getCharSequence(EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.updatedVersionText, version),
                notification.extras.getCharSequence(EXTRA_TEXT).toString());
    }

    private void assertChannel(String id, int name) {
        assertEquals(app.getString(name), manager.getNotificationChannel(id).getName());
    }

    @Test
    public void playServicesUpdatePostsNotificationWithAction() {
        // Installing first gives the receiver the version 25.1.7 to show; notification id 0
        // belongs to Play Services.
        install("com.google.android.gms", "25.1.7");
        Notification notification = replace("com.google.android.gms", 0);
        assertPosted(notification, "play_services_updates", R.string.playServicesUpdatedTitle, "25.1.7");
        // Play Services alone carries an action: exactly one, labelled with playServicesAction.
        assertEquals(1, notification.actions.length);
        assertEquals(app.getString(R.string.playServicesAction), notification.actions[0].title.toString());
        // The content intent's saved intent must open MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // All three channels must exist after this single Play Services update, so the receiver
        // registers every channel, not only the one it posts on.
        assertChannel("play_services_updates", R.string.playServicesChannelName);
        assertChannel("play_store_updates", R.string.playStoreChannelName);
        assertChannel("instant_apps_updates", R.string.instantAppsChannelName);
    }

    @Test
    public void storeAndInstantAppsPostOnTheirOwnChannels() {
        install("com.android.vending", "41.2");
        Notification store = replace("com.android.vending", 1);
        assertPosted(store, "play_store_updates", R.string.playStoreUpdatedTitle, "41.2");
        // A notification built with no actions leaves the actions field null, not an empty array.
        assertNull(store.actions);

        // Instant apps is never installed in this test, so no version name is known and the
        // expected text carries "?".
        assertPosted(replace("com.google.android.instantapps.supervisor", 2),
                "instant_apps_updates", R.string.instantAppsUpdatedTitle, "?");
    }

    @Test
    public void otherBroadcastsPostNothing() {
        UpdateReceiver receiver = new UpdateReceiver();
        // An unwatched package, the wrong action, a missing data URI and a null intent; none of
        // these calls may throw or post anything.
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other")));
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.google.android.gms")));
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED));
        receiver.onReceive(app, null);
        // size counts every notification posted through the shadow manager, so any post from the
        // four calls fails this.
        assertEquals(0, shadowOf(manager).size());
    }
}
