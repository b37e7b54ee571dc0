/*
 * Plays the host for a manual start: it starts StubServer, finds this package's launcher activity
 * through the package manager, builds it in Robolectric and prints the visible text of its view
 * tree to stdout. The server is stopped in finally, even when the launch throws. print walks the
 * view tree depth first.
 */
package com.symerio.app.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symerio.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: plays the host, which starts the server stand-in and this plug-in's
 * launcher screen, and prints what that screen shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(App.getContext().getPackageName());
            // Takes the first activity that answers the launcher intent; get(0) throws if the
            // package has none.
            ResolveInfo launcher = App.getContext().getPackageManager().queryIntentActivities(launch, 0).get(0);
            Class<? extends Activity> screen = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            // setup() brings the screen to resumed and visible, so its views hold what a user
            // would see.
            Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
            System.out.println("Started " + screen.getSimpleName() + "; the server stand-in is on "
                    + activity.getString(R.string.base_url) + ". The screen shows:");
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so none of it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text is printed when present, otherwise the hint in brackets: an empty field with
            // hint "name" prints "[name]", and an empty field without a hint prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        } else if (view instanceof ViewGroup) {
            // Children are visited in their index order, so the lines follow the order of the
            // layout.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
