// Stand-in for the GreedyGame ad SDK (an ad service, not rebuilt here): it has no ads to serve.
package com.greedygame.core.adview.general;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.AdFailure;
import unnamed.NativeAdListener;

/** An ad slot in a layout; it stays empty. */
public class GGAdview extends FrameLayout {
    private String unitId;

    public GGAdview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /** Loads an ad: always fails. */
    public void u(NativeAdListener listener) {
        listener.onAdLoadFailed(new AdFailure("no ad to serve for " + unitId));
    }
}
