/*
 * Static switches, shared across the app, that screens check before showing ads.
 */
package unnamed;

/** Switches that the screens read before they show an ad. */
public final class AdFlags {
    /** When true, the main screen does not show the app-open ad. */
    public static boolean skipAppOpenAd;

    private AdFlags() {
    }
}
