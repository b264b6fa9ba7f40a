// Stand-in for the GreedyGame ad SDK (an ad service, not rebuilt here): it has no ads to serve.
package com.greedygame.core.interstitial.general;

import android.app.Activity;

import unnamed.AdFailure;
import unnamed.InterstitialAdListener;

public class GGInterstitialAd {
    private final String unitId;
    private InterstitialAdListener listener;

    public GGInterstitialAd(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    /** Sets the listener. */
    public void c(InterstitialAdListener interstitialAdListener) {
        listener = interstitialAdListener;
    }

    /** Loads: always fails. */
    public void b() {
        if (listener != null) {
            listener.onAdLoadFailed(new AdFailure("no ad to serve for " + unitId));
        }
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows: there is nothing loaded to show. */
    public void f() {
        if (listener != null) {
            listener.onAdShowFailed();
        }
    }
}
