package com.zalnenor.android;

/** Receives the outcome of a standalone ad request. */
public interface StandaloneAdRequestListener {
    /**
     * Also called at once, with nothing loaded, when the SDK is not initialized or the placement
     * already has a running request.
     */
    void onError(FeedAdError error);
}
