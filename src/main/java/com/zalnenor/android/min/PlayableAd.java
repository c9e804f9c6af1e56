package com.zalnenor.android.min;

/** A creative playing inside a WebView. */
public interface PlayableAd {
    int getDuration();

    int getPosition();

    void pause();

    void start();

    void release();

    void mute();

    /**
     * Hands a VAST event from the visibility tracker to the creative.
     */
    void handleVastEvent(VisibilityTracker.Event event);
}
