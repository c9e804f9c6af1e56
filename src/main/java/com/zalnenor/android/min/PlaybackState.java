package com.zalnenor.android.min;

/** State of an ad slot's playback. */
public enum PlaybackState {
    /**
     * RequestCache.start puts every new request in WAITING.
     */
    IDLE, WAITING, PLAYING, PAUSED, COMPLETED, ERROR
}
