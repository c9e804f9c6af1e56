/*
 * Drives one ad's player and slot state from behaviour flags. update sets the audio state, then
 * makes at most one playback change, and stop ends the ad for good. On each change the slot state
 * receives an ObservableConfig, whose first value says whether an ad view is present.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags$GetNativeTagResponse;

/**
 * Applies the behaviour flags of a request to its player: 1 pause, 2 or 16 play, 4 mute,
 * 8 audible, 1024 resume timeout (the ad ends with an error); the slot state follows.
 */
public final class AdRequestHandler {
    public final ValueProvider<String> placementId;
    public final ObservableValue<Renderable> slotState;
    public final VisibilityTracker visibilityTracker;
    public final TrackingHelper trackingHelper;
    public final Callback<VerificationResult> verificationListener;
    public final AdRequestQueue eventSink;
    public final ValueProvider<AdView2> adView;
    public final FeedAdMediaPlayer player;
    public final Mapper<Tags$GetNativeTagResponse, NativeAdConfig> tagConverter;
    public final String requestId;
    public volatile boolean stopped;

    public AdRequestHandler(ValueProvider<String> placementId, ObservableValue<Renderable> slotState,
                            VisibilityTracker visibilityTracker, TrackingHelper trackingHelper,
                            Callback<VerificationResult> verificationListener, AdRequestQueue eventSink,
                            ValueProvider<AdView2> adView, FeedAdMediaPlayer player,
                            Mapper<Tags$GetNativeTagResponse, NativeAdConfig> tagConverter, String requestId) {
        this.placementId = placementId;
        this.slotState = slotState;
        this.visibilityTracker = visibilityTracker;
        this.trackingHelper = trackingHelper;
        this.verificationListener = verificationListener;
        this.eventSink = eventSink;
        this.adView = adView;
        this.player = player;
        this.tagConverter = tagConverter;
        this.requestId = requestId;
    }

    /**
     * Flags are checked by priority: mute beats audible, and the timeout beats pause, which beats
     * play, which beats 64 (waiting). For example, 5 (1 + 4) mutes and pauses, while 1030 (1024 +
     * 4 + 2) mutes and ends the ad with an error, ignoring play.
     */
    public void update(int flags) {
        // After stop, all flags are ignored, so a late update cannot restart the player.
        if (stopped) {
            return;
        }
        if (FlagUtils.hasFlag(flags, 4)) {
            visibilityTracker.setAudioState(VisibilityTracker.AudioState.MUTED);
        } else if (FlagUtils.hasFlag(flags, 8)) {
            visibilityTracker.setAudioState(VisibilityTracker.AudioState.AUDIBLE);
        }
        if (FlagUtils.hasFlag(flags, 1024)) {
            player.onPlaybackEnded(true);
            // The error state always reports no view, whatever adView holds.
            slotState.setValue(new ObservableConfig(false, PlaybackState.ERROR));
        } else if (FlagUtils.hasFlag(flags, 1)) {
            player.pauseForBackground();
            slotState.setValue(new ObservableConfig(adView.get() != null, PlaybackState.PAUSED));
        } else if (FlagUtils.hasFlag(flags, 2) || FlagUtils.hasFlag(flags, 16)) {
            player.start2();
            slotState.setValue(new ObservableConfig(adView.get() != null, PlaybackState.PLAYING));
        } else if (FlagUtils.hasFlag(flags, 64)) {
            // Waiting reports no view and leaves the player untouched.
            slotState.setValue(new ObservableConfig(false, PlaybackState.WAITING));
        }
    }

    public void stop() {
        // Set before the player is stopped, so an update that arrives meanwhile is dropped.
        stopped = true;
        player.stopPlayback();
        slotState.setValue(new ObservableConfig(false, PlaybackState.IDLE));
    }
}
