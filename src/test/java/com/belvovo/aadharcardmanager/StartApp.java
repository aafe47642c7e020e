/*
 * Starts the app the way a launcher would and dumps its first screen to standard output under
 * Robolectric. start resolves the MAIN/LAUNCHER activity for the app's own package, then builds
 * the activity and runs it through setup. print then walks the window's view tree, and it does the
 * same for the newest dialog if one is showing.
 */
package com.belvovo.aadharcardmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: finds the app's launcher activity through the PackageManager, as a phone's launcher
 * does, starts it under Robolectric and prints what its first screen shows.
 * Run with {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // With flags 0 this returns the best match, and the next line dereferences it without a
        // null check.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(context, launcher.activityInfo.name);
        Class<? extends Activity> activityClass =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible, so its
        // first layout exists before printing.
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();

        System.out.println("Started " + launcher.activityInfo.name);
        System.out.println("Screen:");
        print(activity.getWindow().getDecorView());
        // A dialog opened during startup has its own window outside the activity's decor view, so
        // it is fetched and printed separately.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on top:");
            print(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Depth-first and pre-order: a view that is not VISIBLE is skipped with its whole subtree, and
     * containers recurse into their children in index order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint, so an empty field with hint Name prints hint
            // "Name". With neither text nor hint, nothing is printed.
            String shown = text.getText().length() > 0 ? "\"" + text.getText() + "\""
                    : text.getHint() != null ? "hint \"" + text.getHint() + "\"" : null;
            if (shown != null) {
                System.out.println("  " + view.getClass().getSimpleName() + " " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
