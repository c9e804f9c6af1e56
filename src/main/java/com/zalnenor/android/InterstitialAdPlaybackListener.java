package com.zalnenor.android;

/** Receives the events of a shown interstitial. */
public interface InterstitialAdPlaybackListener {
    void onOpened();

    void onSkipped();

    void onPlacementComplete();

    /**
     * Called when the user leaves with back before the ad ended by itself.
     */
    void onCanceled();

    void onError(FeedAdError error);
}
