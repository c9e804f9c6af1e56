package com.zalnenor.android;

import com.zalnenor.android.core.BaseAdRequest;

/** A running interstitial request; cancel() drops it. */
public final class InterstitialAd {
    private final BaseAdRequest request;

    public InterstitialAd(BaseAdRequest request) {
        this.request = request;
    }

    /**
     * Marks the request canceled, so neither its load nor its failure reaches a listener.
     */
    public void cancel() {
        request.cancel();
    }
}
