/*
 * Finds the launcher activity through the package manager's launch intent and builds it with
 * Robolectric through its full setup. It then prints the app class, the screen, and each visible
 * text or image view in the window, in depth-first order.
 */
package ru.renvara.komissar;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, as a phone starts it from its launcher: Robolectric creates
 * KomissarApp and the manifest's launcher activity, and this prints what that screen shows.
 * Not one of the tests; README.md gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, so the views exist and the
        // screen is resumed.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println(app.getClass().getSimpleName() + " started " + screen.getSimpleName() + ", which shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here also skips every child of a hidden view, even a child marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An ImageView prints only its class and the entry name of its id; buttons and edit fields
        // extend TextView, so they also print their text and any hint.
        if (view instanceof TextView || view instanceof ImageView) {
            TextView text = view instanceof TextView ? (TextView) view : null;
            System.out.println("  " + view.getClass().getSimpleName()
                    + (view.getId() != View.NO_ID ? " " + view.getResources().getResourceEntryName(view.getId()) : "")
                    + (text != null ? ": \"" + text.getText() + "\"" + (text.getHint() != null ? " (hint \"" + text.getHint() + "\")" : "") : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

}
