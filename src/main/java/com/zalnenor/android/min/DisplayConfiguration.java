package com.zalnenor.android.min;

/** How an ad view shows its ad: inline or full screen (interstitial). */
public final class DisplayConfiguration {
    /**
     * Fixed at construction; this object never changes mode.
     */
    public final boolean fullscreen;

    public DisplayConfiguration(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }
}
