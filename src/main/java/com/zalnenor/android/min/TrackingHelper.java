package com.zalnenor.android.min;

/** Tracking state of one request: whether its impression was counted. */
public final class TrackingHelper {
    /**
     * Volatile, so a write on one thread is seen by readers on other threads.
     */
    public volatile boolean impressionCounted;
}
