/*
 * Checks the splash screen: when SharedPrefs holds NightModeInt 1, KV_SplashActivity must set the
 * default night mode to MODE_NIGHT_YES and then start KV_MainActivity. The @After step puts the
 * process-wide default back for later tests.
 */
package com.peltara.videodownload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;

@RunWith(RobolectricTestRunner.class)
public class KV_SplashActivityTest {
    @After
    public void resetNightMode() {
        // The default night mode is static and outlives the test, so without this reset later
        // tests would run in night mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void storedNightModeAppliesAndFailedPrefetchOpensMain() {
        // The night mode applies to every live AppCompat activity: forget those of earlier tests,
        // which Robolectric leaves undestroyed.
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        // The value must be committed before setupActivity, because the splash reads it while it
        // is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE)
                .edit().putInt("NightModeInt", 1).commit();

        KV_SplashActivity splash = Robolectric.setupActivity(KV_SplashActivity.class);

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The next started activity must be the main screen, which is the path the splash takes
        // after a failed prefetch.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(KV_MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
