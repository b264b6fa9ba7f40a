// Stand-in for the GreedyGame ad SDK (an ad service, not rebuilt here): it has no ads to serve.
package unnamed;

public interface AdPrefetchListener {
    void onPrefetchComplete();

    void onAdPrefetchFailed(String adUnitId, AdFailure error);

    void onAdPrefetched(String adUnitId);
}
