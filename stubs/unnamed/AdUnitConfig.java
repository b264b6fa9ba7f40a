// Stand-in for the GreedyGame ad SDK (an ad service, not rebuilt here): it has no ads to serve.
package unnamed;

public class AdUnitConfig {
    public enum AdType { APP_OPEN }

    public final String unitId;
    public final AdType type;

    public AdUnitConfig(String unitId, AdType type) {
        this.unitId = unitId;
        this.type = type;
    }
}
