/*
 * Starts the first activity under Robolectric, prints its screen, then prints the screen that
 * followStart returns from it. Printing walks the window's view tree depth first and writes one
 * line for each visible text view.
 */
package com.solravex.coo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solravex.coo.activities.LoginActivity;
import com.solravex.coo.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not part of the test run): launches the app as a user would,
 * against the stub back-end, and prints what each screen it reaches shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // before printing.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        print("Splash", splash);
        print("Log-in screen", followStart(splash, LoginActivity.class));
    }

    private static void print(String title, Activity activity) {
        System.out.println("=== " + title + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Returning before the recursion skips hidden views together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets, such as "[Email]", or "[null]" without a
            // hint.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + shown.replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent is passed on unchanged, so nested views print flat rather than
                // indented.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
