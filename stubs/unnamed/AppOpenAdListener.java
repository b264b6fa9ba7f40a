// Stand-in for the GreedyGame ad SDK (an ad service, not rebuilt here): it has no ads to serve.
package unnamed;

public interface AppOpenAdListener {
    void onAdLoadFailed(AdFailure error);

    void onAdShowFailed();

    void onAdClosed();

    void onAdLoaded();

    void onAdOpened();
}
