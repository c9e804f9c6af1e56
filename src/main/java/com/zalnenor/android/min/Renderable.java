/*
 * Contract for content that reports whether it is ready and exposes its playback state.
 */
package com.zalnenor.android.min;

public interface Renderable {
    public boolean isReady();
    public PlaybackState getContent();
}
