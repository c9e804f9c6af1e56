package com.zalnenor.android.min;

import java.util.Collection;

/** The VAST error of a failed ad: calls the error URLs it carries, [ERRORCODE] filled with its VAST error code. */
public final class VastErrorEvent extends ErrorAwareEvent {
    public final Collection<String> errorUrls;
    public final int vastErrorCode;

    public VastErrorEvent(AdException e) {
        super(e.placementId, e.tagId, e.tagResponse, null, e, null);
        this.errorUrls = e.errorUrls;
        // ResponseResolver fills this code into [ERRORCODE].
        this.vastErrorCode = e.vastErrorCode;
    }

    @Override
    public VerificationData getEventType() {
        // A non-null type, so fillEvent sets it and the event counts as vast.
        return VerificationData.error;
    }

    @Override
    public Collection<String> getUrls() {
        return errorUrls;
    }
}
