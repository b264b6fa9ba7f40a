// Stand-in for the GreedyGame ad SDK (an ad service, not rebuilt here): it has no ads to serve.
package unnamed;

/** Every load fails and nothing is ever shown. */
public final class AppOpenAdManager {
    private static AppOpenAdListener listener;

    private AppOpenAdManager() {
    }

    public static void setOrientation(ScreenOrientation orientation) {
    }

    public static void setListener(AppOpenAdListener appOpenAdListener) {
        listener = appOpenAdListener;
    }

    public static void loadAd(String unitId) {
        if (listener != null) {
            listener.onAdLoadFailed(new AdFailure("no ad to serve for " + unitId));
        }
    }

    public static void showAd() {
        if (listener != null) {
            listener.onAdShowFailed();
        }
    }
}
