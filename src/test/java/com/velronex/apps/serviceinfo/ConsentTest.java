/*
 * Robolectric tests of the first-run consent flow, all driven through Start.launch so the launcher
 * activity and any activity it hands off to both run. With nothing stored, the flow must end on
 * ConsentActivity. With consent_has_user_chosen already true, it must end on MainActivity, which
 * stays open. Clicking agree or reject must write the choice, a version and a timestamp to default
 * SharedPreferences, show a toast, start MainActivity and finish the consent screen.
 */
package com.velronex.apps.serviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void newUserIsSentToConsent() throws Exception {
        // Preferences are empty here, so the hand-off chain that launch follows must stop on the
        // consent screen.
        assertTrue(Start.launch() instanceof ConsentActivity);
    }

    @Test
    public void mainActivityStaysOpenOnceChosen() throws Exception {
        // commit writes synchronously rather than in the background as apply does, so the flag is
        // stored before launch reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("consent_has_user_chosen", true).commit();
        Activity activity = Start.launch();
        assertTrue(activity instanceof MainActivity);
        assertFalse(activity.isFinishing());
        // No further activity was started, so a returning user is not redirected to consent again.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreeStoresConsent() throws Exception {
        choose(R.id.button_agree, true);
    }

    @Test
    public void rejectStoresRefusal() throws Exception {
        choose(R.id.button_reject, false);
    }

    /**
     * personalization is the value the clicked button must store. The default passed to getBoolean
     * for that key is its negation, so a missing key fails the check instead of passing by
     * accident.
     */
    private void choose(int button, boolean personalization) throws Exception {
        Activity activity = Start.launch();
        // before and after bracket only the click, so the stored time must have been taken while
        // the click was handled.
        long before = System.currentTimeMillis();
        activity.findViewById(button).performClick();
        long after = System.currentTimeMillis();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(preferences.getBoolean("consent_has_user_chosen", false));
        assertEquals(personalization, preferences.getBoolean("consent_personalization_enabled", !personalization));
        // A missing key reads as 0, so the check fails unless exactly 15 was stored.
        assertEquals(15, preferences.getInt("consent_chosen_at_version", 0));
        long time = preferences.getLong("consent_chosen_at_time", 0);
        assertTrue(before <= time && time <= after);
        assertEquals(activity.getString(R.string.consent_toast_done), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity gives the intent the click started. It must target MainActivity,
        // and the consent activity must have called finish.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
