package com.zalnenor.android.min;

import android.content.Context;

/**
 * Renders one media asset of an ad (video, image or web creative) for the player: load, play,
 * pause, position and duration in ms, audio, and the ad view it shows in.
 */
public abstract class BaseAdRenderer {
    public final Context context;
    public final AdResponse adResponse;
    public final MediaAsset asset;
    public final ValueProvider<String> idProvider;
    public final String placementId;
    /** told false once the asset is loaded (playback not finished) */
    public final Callback<Boolean> playbackStateListener;
    /** told the end of the ad: true when skipped or closed, false when played to the end */
    public final Callback<Boolean> completionListener;
    public final Callback<AdException> errorListener;
    /** VAST events raised by the creative itself (close, interactions) */
    public final Callback<VerificationData> vastEventListener;

    /**
     * The raw callback and provider types are taken as given; assigning them to the typed fields
     * is unchecked.
     */
    @SuppressWarnings("unchecked")
    public BaseAdRenderer(Context context, AdResponse adResponse, MediaAsset asset, ValueProvider idProvider, String placementId,
                          Callback onLoaded, Callback onCompleted, Callback onError) {
        this.context = context;
        this.adResponse = adResponse;
        this.asset = asset;
        this.idProvider = idProvider;
        this.placementId = placementId;
        this.playbackStateListener = onLoaded;
        this.completionListener = onCompleted;
        this.errorListener = onError;
        // Maps events raised by the creative to the completion callback: close and skip count as
        // skipped (true), complete as played through (false). Any other event is ignored here.
        this.vastEventListener = event -> {
            if (event == VerificationData.close || event == VerificationData.skip) {
                completionListener.accept(true);
            } else if (event == VerificationData.complete) {
                completionListener.accept(false);
            }
        };
    }

    public abstract int getDuration();

    public abstract int getPosition();

    public abstract void load(CancellationToken token, Runnable onPrepared, Callback onError);

    public abstract void pause();

    public abstract void resume();

    public abstract void release();

    public abstract void mute();

    public abstract void onVisibilityEvent(VisibilityTracker.Event event);

    public abstract void onPlaybackEvent(PlaybackEvent event);

    public abstract void attachTo(BaseAdView view);

    /** Starts (or continues) playback; the player calls it on every start. */
    public void reset() {
        resume();
    }

    public void stop() {
        // By default stopping only pauses; resources stay held until release().
        pause();
    }

    /**
     * No-op by default; only renderers that draw to a texture use a surface.
     */
    public void setSurface(TextureSurface surface) {
    }

    /**
     * Only muting is applied: an audible state leaves the audio as it is, since nothing here
     * unmutes.
     */
    public void applyAudioState(VisibilityTracker.AudioState state) {
        if (state != VisibilityTracker.AudioState.AUDIBLE) {
            mute();
        }
    }
}
