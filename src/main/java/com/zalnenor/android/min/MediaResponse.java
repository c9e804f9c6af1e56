package com.zalnenor.android.min;

/** The parsed VAST ad of a tag, or why it could not be had. */
public final class MediaResponse {
    /**
     * MediaLoader sets either the ad or the error and passes null for the other.
     */
    public final VastAd ad;
    public final AdException error;

    public MediaResponse(VastAd ad, AdException error) {
        this.ad = ad;
        this.error = error;
    }
}
