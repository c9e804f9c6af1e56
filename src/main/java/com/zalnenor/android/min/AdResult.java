package com.zalnenor.android.min;

import com.zalnenor.proto.Tags$GetNativeTagResponse;

/** The loaded ad of a standalone or interstitial request. */
public final class AdResult extends AdResponse {
    public final String placementId;

    public AdResult(String placementId, Tags$GetNativeTagResponse tag, AdSessionData data) {
        // Passes 0, the same value AdSession uses for a loaded ad.
        super(0, tag, data);
        this.placementId = placementId;
    }
}
