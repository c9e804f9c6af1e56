/*
 * Plays a media asset with MediaPlayer and reports its lifecycle through callbacks. load creates
 * the player and prepares it asynchronously. The prepared flag gates every playback control, so
 * calls made before preparation, or after stop or release, are ignored or return fallbacks. The
 * Surface is owned here: setSurface swaps it in, and release frees both player and surface. Player
 * callbacks act only while the cancellation token is active.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.View;

import java.util.Collections;
import java.util.List;

/** Plays a video file with MediaPlayer on the ad view's TextureView surface. */
public final class VideoRenderer extends BaseAdRenderer {
    public final Callback<Measurement> eventSink;
    public final Runnable onFirstFrame;
    public MediaPlayer mediaPlayer;
    public Surface surface;
    private boolean prepared;
    /**
     * Set on the first successful start and never reset, so onFirstFrame runs at most once per
     * renderer.
     */
    private boolean firstFrame;

    public VideoRenderer(Context context, MediaAsset asset, AdResponse adResponse, Callback onLoaded, Callback onCompleted,
                         Callback onError, Callback<Measurement> eventSink, ValueProvider idProvider, Runnable onFirstFrame,
                         String placementId) {
        super(context, adResponse, asset, idProvider, placementId, onLoaded, onCompleted, onError);
        this.eventSink = eventSink;
        this.onFirstFrame = onFirstFrame;
    }

    /**
     * Collects the ad's error tracker URLs to attach to playback exceptions. An ad with no error
     * trackers gives an empty list.
     */
    private List<String> errorUrls() {
        List<UrlTarget> targets = adResponse.adData.getVerificationsByState().get(VerificationData.error);
        return targets == null ? Collections.emptyList() : Pipeline.of(targets).map(UrlTarget::getUrl).values;
    }

    @Override
    public void load(CancellationToken token, Runnable onPrepared, Callback onError) {
        @SuppressWarnings("unchecked") final Callback<AdException> errors = onError;
        mediaPlayer = new MediaPlayer();
        // Marks the player prepared before notifying, so getDuration and getPosition already read
        // from the player inside onPrepared.
        mediaPlayer.setOnPreparedListener(mp -> token.runIfActive(() -> {
            prepared = true;
            playbackStateListener.accept(false);
            onPrepared.run();
        }));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            token.runIfActive(() -> errors.accept(new MediaPlaybackException(what, extra, idProvider.get(), placementId,
                    adResponse.getTagResponse(), errorUrls())));
            // Returning true tells MediaPlayer the error was handled, so it does not also invoke
            // the completion listener.
            return true;
        });
        mediaPlayer.setOnCompletionListener(mp -> token.runIfActive(() -> completionListener.accept(false)));
        try {
            mediaPlayer.setDataSource(context, android.net.Uri.parse(asset.getUri().toString()));
            // A surface attached before load is handed over here. One attached later is passed on
            // by setSurface.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            errors.accept(new MediaUriException(e, asset.getOriginalUrl(), idProvider.get(), placementId,
                    adResponse.getTagResponse(), errorUrls()));
        }
    }

    @Override
    public int getDuration() {
        // Before preparation, or after stop, the duration comes from the ad data and is truncated
        // to int.
        return prepared && mediaPlayer != null ? mediaPlayer.getDuration() : (int) adResponse.adData.getDuration();
    }

    @Override
    public int getPosition() {
        return prepared && mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void pause() {
        if (prepared && mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void resume() {
        if (prepared && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (!firstFrame) {
                firstFrame = true;
                onFirstFrame.run();
            }
        }
    }

    @Override
    public void stop() {
        if (prepared && mediaPlayer != null) {
            mediaPlayer.stop();
            // Clearing prepared means resume will not restart a stopped player; it needs a new
            // load.
            prepared = false;
        }
    }

    @Override
    public void release() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void mute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0f, 0f);
        }
    }

    @Override
    public void applyAudioState(VisibilityTracker.AudioState state) {
        if (mediaPlayer != null) {
            float volume = state == VisibilityTracker.AudioState.AUDIBLE ? 1f : 0f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void setSurface(TextureSurface textureSurface) {
        Surface old = surface;
        // The player switches to the new surface before the old one is released, so it never
        // renders into a released surface. A null argument detaches the output.
        surface = textureSurface == null ? null : new Surface(textureSurface.texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
        if (old != null) {
            old.release();
        }
    }

    @Override
    public void onVisibilityEvent(VisibilityTracker.Event event) {
    }

    @Override
    public void onPlaybackEvent(PlaybackEvent event) {
    }

    @Override
    public void attachTo(BaseAdView view) {
        if (view.getTextureView() != null) {
            view.getTextureView().setVisibility(View.VISIBLE);
        }
        if (view.getImageView() != null) {
            view.getImageView().setVisibility(View.GONE);
        }
    }
}
