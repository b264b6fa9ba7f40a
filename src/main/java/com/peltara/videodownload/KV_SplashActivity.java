/*
 * Splash screen that applies the saved night-mode choice and then starts ad work before handing
 * off to KV_MainActivity. The prefetch listener starts the main screen when a prefetch reports
 * either success or failure, so the main screen opens whatever the ad outcome. It also sets the
 * app-open ad orientation, registers logging callbacks and starts that ad's load. Seven
 * interstitial ads are built into static fields, and each gets the same wiring: c(...) with a
 * logging listener, a call to b() right away, and another call to b() from its onAdClosed.
 */
package com.peltara.videodownload;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.interstitial.general.GGInterstitialAd;

import unnamed.AdFailure;
import unnamed.AdPrefetchListener;
import unnamed.AdUnitConfig;
import unnamed.AppOpenAdListener;
import unnamed.AppOpenAdManager;
import unnamed.InterstitialAdListener;
import unnamed.ScreenOrientation;

public class KV_SplashActivity extends AppCompatActivity {
    public SharedPreferences prefs;
    public int nightModeSetting;
    /**
     * Static, so the seven ads outlive this activity instance and are reached through the class; a
     * second run of onCreate replaces all of them.
     */
    public static GGInterstitialAd firstInterstitialAd, secondInterstitialAd, thirdInterstitialAd, fourthInterstitialAd, fifthInterstitialAd, sixthInterstitialAd, seventhInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        prefs = getSharedPreferences("SharedPrefs", MODE_PRIVATE);
        // Defaults to 2 when the key is absent. Only 1 forces night mode; any other value, such as
        // 0 or the default 2, leaves the app's night mode setting untouched rather than switching
        // it off.
        nightModeSetting = prefs.getInt("NightModeInt", 2);

        if (nightModeSetting == 1){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        AppOpenAdManager.setOrientation(ScreenOrientation.PORTRAIT);
        // onPrefetchComplete does nothing, and the failed and prefetched callbacks each start
        // KV_MainActivity, so navigation depends on one of those two firing. Neither branch
        // finishes this activity.
        GreedyGameAds.w(new AdPrefetchListener() {
            @Override
            public void onPrefetchComplete() {
            }

            @Override
            public void onAdPrefetchFailed(String adUnitId, AdFailure error) {

                Intent i = new Intent(KV_SplashActivity.this, KV_MainActivity.class);
                startActivity(i);
            }

            @Override
            public void onAdPrefetched(String adUnitId) {

                Intent i = new Intent(KV_SplashActivity.this, KV_MainActivity.class);
                startActivity(i);
            }
        }, new AdUnitConfig("APP_OPEN_AD_UNIT_ID", AdUnitConfig.AdType.APP_OPEN));

        // These callbacks only log; none of them navigate, since leaving the splash is left to the
        // prefetch listener above. The listener is set before loadAd below is called.
        AppOpenAdManager.setListener(new AppOpenAdListener() {
            @Override
            public void onAdLoadFailed(AdFailure adError) {
                Log.d("GGADS", "AppOpenAd load failed " + adError);
            }

            @Override
            public void onAdShowFailed() {
            }

            @Override
            public void onAdClosed() {
                Log.d("GGADS", "AppOpenAd closed");
            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "AppOpenAd loaded");
            }

            @Override
            public void onAdOpened() {
                Log.d("GGADS", "AppOpenAd Opened");
            }
        });

        AppOpenAdManager.loadAd("APP_OPEN_AD_UNIT_ID");

        // Each interstitial follows this order: construct with its unit id, attach the listener
        // with c(...), then call b().
        firstInterstitialAd = new GGInterstitialAd(this, "INTERSTITIAL_AD_UNIT_ID_1");
        firstInterstitialAd.c(new InterstitialAdListener() {
            @Override
            public void onAdLoadFailed(AdFailure loadError) {
                Log.d("GGADS", "Ad Load Failed " + loadError);

            }

            @Override
            public void onAdShowFailed() {
                Log.d("GGADS", "Ad Show failed");

            }

            // Uses the static field rather than a local reference, so if a later onCreate has
            // replaced the field, this call goes to the newer ad.
            @Override
            public void onAdClosed() {
                firstInterstitialAd.b();

                Log.d("GGADS", "Ad Closed");

            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");

            }

            @Override
            public void onAdOpened() {
                Log.d("GGADS", "Ad Opened");

            }
        });

        // First call to b() for this ad, made after its listener is attached; onAdClosed above
        // repeats it after each close.
        firstInterstitialAd.b();

        // Second unit, wired exactly like the first; only the unit id and the field differ.
        secondInterstitialAd = new GGInterstitialAd(this, "INTERSTITIAL_AD_UNIT_ID_2");
        secondInterstitialAd.c(new InterstitialAdListener() {
            @Override
            public void onAdLoadFailed(AdFailure loadError) {
                Log.d("GGADS", "Ad Load Failed " + loadError);

            }

            @Override
            public void onAdShowFailed() {
                Log.d("GGADS", "Ad Show failed");

            }

            @Override
            public void onAdClosed() {
                // The same repeat call on close as the first ad, again through the static field.
                secondInterstitialAd.b();

                Log.d("GGADS", "Ad Closed");

            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");

            }

            @Override
            public void onAdOpened() {
                Log.d("GGADS", "Ad Opened");

            }
        });

        secondInterstitialAd.b();

        // Third unit, same construction, listener and call order.
        thirdInterstitialAd = new GGInterstitialAd(this, "INTERSTITIAL_AD_UNIT_ID_3");
        thirdInterstitialAd.c(new InterstitialAdListener() {
            @Override
            public void onAdLoadFailed(AdFailure loadError) {
                Log.d("GGADS", "Ad Load Failed " + loadError);

            }

            @Override
            public void onAdShowFailed() {
                Log.d("GGADS", "Ad Show failed");

            }

            @Override
            public void onAdClosed() {
                thirdInterstitialAd.b();

                Log.d("GGADS", "Ad Closed");

            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");

            }

            @Override
            public void onAdOpened() {
                Log.d("GGADS", "Ad Opened");

            }
        });

        thirdInterstitialAd.b();

        // Fourth unit, same wiring.
        fourthInterstitialAd = new GGInterstitialAd(this, "INTERSTITIAL_AD_UNIT_ID_4");
        fourthInterstitialAd.c(new InterstitialAdListener() {
            @Override
            public void onAdLoadFailed(AdFailure loadError) {
                Log.d("GGADS", "Ad Load Failed " + loadError);

            }

            @Override
            public void onAdShowFailed() {
                Log.d("GGADS", "Ad Show failed");

            }

            @Override
            public void onAdClosed() {
                fourthInterstitialAd.b();

                Log.d("GGADS", "Ad Closed");

            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");

            }

            @Override
            public void onAdOpened() {
                Log.d("GGADS", "Ad Opened");

            }
        });

        fourthInterstitialAd.b();

        // Fifth unit, same wiring.
        fifthInterstitialAd = new GGInterstitialAd(this, "INTERSTITIAL_AD_UNIT_ID_5");
        fifthInterstitialAd.c(new InterstitialAdListener() {
            @Override
            public void onAdLoadFailed(AdFailure loadError) {
                Log.d("GGADS", "Ad Load Failed " + loadError);

            }

            @Override
            public void onAdShowFailed() {
                Log.d("GGADS", "Ad Show failed");

            }

            @Override
            public void onAdClosed() {
                fifthInterstitialAd.b();

                Log.d("GGADS", "Ad Closed");

            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");

            }

            @Override
            public void onAdOpened() {
                Log.d("GGADS", "Ad Opened");

            }
        });

        fifthInterstitialAd.b();

        // Sixth unit, same wiring.
        sixthInterstitialAd = new GGInterstitialAd(this, "INTERSTITIAL_AD_UNIT_ID_6");
        sixthInterstitialAd.c(new InterstitialAdListener() {
            @Override
            public void onAdLoadFailed(AdFailure loadError) {
                Log.d("GGADS", "Ad Load Failed " + loadError);

            }

            @Override
            public void onAdShowFailed() {
                Log.d("GGADS", "Ad Show failed");

            }

            @Override
            public void onAdClosed() {
                sixthInterstitialAd.b();

                Log.d("GGADS", "Ad Closed");

            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");

            }

            @Override
            public void onAdOpened() {
                Log.d("GGADS", "Ad Opened");

            }
        });

        sixthInterstitialAd.b();

        // Seventh and last unit, same wiring; after its b() call onCreate ends, and the move to
        // the main screen still waits on the prefetch callbacks.
        seventhInterstitialAd = new GGInterstitialAd(this, "INTERSTITIAL_AD_UNIT_ID_7");
        seventhInterstitialAd.c(new InterstitialAdListener() {
            @Override
            public void onAdLoadFailed(AdFailure loadError) {
                Log.d("GGADS", "Ad Load Failed " + loadError);

            }

            @Override
            public void onAdShowFailed() {
                Log.d("GGADS", "Ad Show failed");

            }

            @Override
            public void onAdClosed() {
                seventhInterstitialAd.b();

                Log.d("GGADS", "Ad Closed");

            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");

            }

            @Override
            public void onAdOpened() {
                Log.d("GGADS", "Ad Opened");

            }
        });

        seventhInterstitialAd.b();

    }

}
