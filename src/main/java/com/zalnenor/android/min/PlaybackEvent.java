package com.zalnenor.android.min;

/** Playback changes of the host player, handed to web renderers. */
public enum PlaybackEvent {
    /**
     * Only changes of the host player; there is no error value here.
     */
    STARTED, PAUSED, RESUMED, COMPLETED
}
