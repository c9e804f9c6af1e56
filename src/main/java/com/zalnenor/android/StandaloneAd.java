package com.zalnenor.android;

import com.zalnenor.android.core.BaseAdRequest;

/** A running standalone ad request; cancel() drops it. */
public final class StandaloneAd {
    private final BaseAdRequest request;

    public StandaloneAd(BaseAdRequest request) {
        this.request = request;
    }

    /**
     * A canceled request reports neither its load nor its failure.
     */
    public void cancel() {
        request.cancel();
    }
}
