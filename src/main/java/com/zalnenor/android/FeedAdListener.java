package com.zalnenor.android;

/** Receives the SDK's ad events of all placements. */
public interface FeedAdListener {
    /**
     * Called for every placement's loaded ad, in addition to the listener of that request.
     */
    void onAdLoaded(String placementId);

    void onError(String placementId, FeedAdError error);
}
