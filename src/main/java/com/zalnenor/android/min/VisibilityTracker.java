/*
 * Observable audio state (uninitialized, audible or muted) that also carries a separate observable
 * visibility status. applyAdAudioMode derives the audio state from an ad's configured audio mode,
 * and setValue or setAudioState set it directly.
 */
package com.zalnenor.android.min;

public class VisibilityTracker extends ObservableValue<VisibilityTracker.AudioState> {
    public enum AudioState { UNINITIALIZED, AUDIBLE, MUTED;
        public final boolean isAudible() { return this == AUDIBLE; }
    }

    /** Whether the ad view is on screen enough to count as visible. */
    public enum Status { VISIBLE, HIDDEN;
        public final boolean isVisible() { return this == VISIBLE; }
    }

    /** Visibility changes handed to the renderers. */
    public enum Event { SHOWN, HIDDEN }

    /**
     * The visibility status is null until it is first set and is observed independently of the
     * audio value held by the tracker itself.
     */
    public final ObservableValue<Status> status = new ObservableValue<>(null);

    public VisibilityTracker() {
        super(AudioState.UNINITIALIZED);
    }

    /**
     * Synchronized so that reading the current state and writing the new one happen under this
     * object's lock relative to other calls of this method.
     */
    public final synchronized void applyAdAudioMode(AdResponse adResponse) {
        boolean firstWrite = value.get() == AudioState.UNINITIALIZED;
        AudioMode audioMode = adResponse.getTagResponse().getTag().getConfig().getAudioMode();

        // Retain modes act only while the state is still UNINITIALIZED. For example,
        // AudioModeRetainMuted turns UNINITIALIZED into MUTED but leaves AUDIBLE unchanged. Modes
        // other than the four tested here change nothing.
        if (audioMode == AudioMode.AudioModeAudible || (audioMode == AudioMode.AudioModeRetainAudible && firstWrite)) {
            super.setValue(AudioState.AUDIBLE);
        } else if (audioMode == AudioMode.AudioModeMuted || (audioMode == AudioMode.AudioModeRetainMuted && firstWrite)) {
            super.setValue(AudioState.MUTED);
        }
    }

    @Override
    public final void setValue(AudioState newState) {
        super.setValue(newState);
    }

    public final void setAudioState(AudioState audioState) {
        super.setValue(audioState);
    }
}
