// Stand-in for the ad mediation SDK's ad slot description (not served).
package app.core;

public class MediationConfig {
    private final String adKey;

    public MediationConfig(String adKey) {
        this.adKey = adKey;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getPlacement() {
        return adKey;
    }
}
