package com.zalnenor.android.min;

import com.zalnenor.proto.Tags$GetNativeTagResponse;

/** A VPAID creative or its bridge failed. */
public final class VpaidErrorEvent extends Exception {
    public final String placementId;
    public final String tagId;
    public final Tags$GetNativeTagResponse tagResponse;

    public VpaidErrorEvent(String message, String placementId, String tagId, Tags$GetNativeTagResponse tagResponse) {
        // The ids and tag response let the error be reported with its ad context.
        super(message);
        this.placementId = placementId;
        this.tagId = tagId;
        this.tagResponse = tagResponse;
    }
}
