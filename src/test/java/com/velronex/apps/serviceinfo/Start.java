/*
 * Launches the app as the home screen would, under Robolectric, and prints what ends up on screen.
 * launch, which ConsentTest also uses, resolves the package's launcher intent from the manifest.
 * It then follows each activity that finishes into the next one it started, so a routing activity
 * is passed through to the screen the user would see. The start test prints that final activity's
 * class and the text of every shown TextView in its window's view tree.
 */
package com.velronex.apps.serviceinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start command (mvn test -Dtest=Start); Surefire's default run leaves it out. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Starts the launcher intent's activity, and the one it starts as it finishes. */
    static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when no launcher activity is declared; then the
        // loop never runs and launch returns null.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, postCreate, resume and visible, so any finish or
            // startActivity in those callbacks has happened before isFinishing is read.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // An activity that finishes without starting another yields null here, so launch can
            // return an activity that is already finishing.
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        return activity;
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("On screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown skips views that are hidden or have a hidden ancestor; Buttons are TextView
        // subclasses, so their labels print too.
        if (view instanceof TextView && view.isShown())
            System.out.println("  " + ((TextView) view).getText());
        // Recurses depth-first, printing text in child order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
