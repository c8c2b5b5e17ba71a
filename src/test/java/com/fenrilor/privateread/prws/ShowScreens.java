package com.fenrilor.privateread.prws;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilor.privateread.prws.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Not a test: starts the app's launcher activity, with its Application, under Robolectric and
 * prints the texts that its screen shows (README: "Start the app"). Its name keeps it out of the
 * test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreens {

    @Test
    public void startTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("---- " + activity.getClass().getSimpleName() + " shows:");
        printTexts(activity.getWindow().getDecorView());
        // Null unless the screen started another activity during setup, such as the intro.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("---- and it starts " + started.getComponent().getShortClassName());
        }
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any parent is hidden, so only what the user would see
        // is printed.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
