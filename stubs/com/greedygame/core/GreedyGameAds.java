// Stand-in for the GreedyGame ad SDK (an ad service, not rebuilt here): it has no ads to serve.
package com.greedygame.core;

import unnamed.AdFailure;
import unnamed.AdPrefetchListener;
import unnamed.AdUnitConfig;

public final class GreedyGameAds {
    private GreedyGameAds() {
    }

    /** Prefetches the unit's ads: with no ads to serve, it fails at once. */
    public static void w(AdPrefetchListener listener, AdUnitConfig config) {
        listener.onAdPrefetchFailed(config.unitId, new AdFailure("no ad to serve for " + config.unitId));
    }
}
