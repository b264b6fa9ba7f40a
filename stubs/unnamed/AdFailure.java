// Stand-in for the GreedyGame ad SDK (an ad service, not rebuilt here): it has no ads to serve.
package unnamed;

/** Why an ad failed; the stand-in's failures all say that it has no ad to serve. */
public class AdFailure {
    public final String message;

    public AdFailure(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
