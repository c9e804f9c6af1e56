/*
 * Immutable ready flag and playback state for a slot. The Builder starts with false and a null
 * state, so withDefaults must be called before build to get IDLE instead of null content.
 */
package com.zalnenor.android.min;

/** The slot state a placement starts with: not ready, idle. */
public final class ObservableConfig implements Renderable {
    public final boolean ready;
    public final PlaybackState content;

    public ObservableConfig(boolean ready, PlaybackState content) {
        this.ready = ready;
        this.content = content;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public PlaybackState getContent() {
        return content;
    }

    public static final class Builder {
        private boolean ready;
        private PlaybackState content;

        public Builder withDefaults() {
            ready = false;
            content = PlaybackState.IDLE;
            return this;
        }

        public ObservableConfig build() {
            return new ObservableConfig(ready, content);
        }
    }
}
