/*
 * Carries one flag, preventPlayback, set once in the constructor.
 */
package com.zalnenor.android;

/** Options of a pending request. */
public final class FeedAdOptions {
    private final boolean preventPlayback;

    public FeedAdOptions(boolean preventPlayback) {
        this.preventPlayback = preventPlayback;
    }

    public boolean preventPlayback() {
        return preventPlayback;
    }
}
