/*
 * Resolves the launcher activity through the package manager and then loops. Each intent that
 * names a class in this package is built and set up with that same intent, and the intent it
 * starts next becomes the following step. Afterwards it prints the simple name of the last screen
 * reached and the text of its visible TextViews, depth first.
 */
package com.peltara.videodownload;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/**
 * The app's start here (mvn -q test -Dtest=Launcher): starts the manifest's MAIN/LAUNCHER
 * activity in Robolectric as Android's launcher does, follows each activity of this app that it
 * starts, and prints the screen it lands on. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Device.storage();
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app);
        // Takes the first match, so the call throws if the manifest declares no launcher activity
        // for this package.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(app, launcher.activityInfo.name);
        Activity activity = null;
        // The first pass always runs, because the launcher intent's component is in this package,
        // so activity is never null afterwards. The loop ends when an activity starts nothing,
        // starts an intent with no component, or starts one outside the app.
        while (intent != null && intent.getComponent() != null && app.equals(intent.getComponent().getPackageName())) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown also checks every ancestor, and a view that is not shown is skipped along with
        // its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, so only text that shows on screen is printed, each line
        // indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
