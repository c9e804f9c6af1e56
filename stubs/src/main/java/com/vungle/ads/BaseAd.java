// Stand-in for the Vungle SDK base ad.
package com.vungle.ads;

public abstract class BaseAd {
    private final String placementId;

    protected BaseAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public abstract boolean canPlayAd();
}
