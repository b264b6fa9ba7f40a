// Stand-in for the GreedyGame ad SDK (an ad service, not rebuilt here): it has no ads to serve.
package unnamed;

public interface NativeAdListener {
    void onAdLoadFailed(AdFailure error);

    void onUiiOpened();

    void onReadyForRefresh();

    void onUiiClosed();

    void onAdLoaded();
}
