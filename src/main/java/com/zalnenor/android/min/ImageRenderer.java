/*
 * Downloads an image on a background thread, decodes it to a Bitmap and, back on the main thread,
 * shows it in the current ad view's ImageView and hides the TextureView. Playback is a timer:
 * resume starts the clock and schedules onEnd for the time left, and pause banks the elapsed time
 * and cancels it. getPosition adds the two, capped at the ad duration. When the timer fires, the
 * completion listener gets false.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.List;

/** Shows an image creative in the ad view's ImageView for the ad's duration. */
public final class ImageRenderer extends BaseAdRenderer {
    public final Observable<BaseAdView> viewProvider;
    public final Callback<Measurement> eventSink;
    public final Runnable onFirstFrame;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One fixed instance, so removeCallbacks in pause and release finds what resume posted.
     */
    private final Runnable onEnd = () -> completionListener.accept(false);
    public Bitmap bitmap;
    /**
     * Milliseconds already shown in earlier runs; release does not reset it.
     */
    private long shownMs;
    /**
     * Uptime at which the current run began, or -1 while not running.
     */
    private long startedAt = -1;
    /**
     * Makes onFirstFrame run on the first resume only, not after each pause.
     */
    private boolean firstFrame;

    public ImageRenderer(Context context, MediaAsset asset, AdResponse adResponse, Observable<BaseAdView> viewProvider,
                         Callback onLoaded, Callback onCompleted, Callback onError, Callback<Measurement> eventSink,
                         ValueProvider idProvider, Runnable onFirstFrame, String placementId) {
        super(context, adResponse, asset, idProvider, placementId, onLoaded, onCompleted, onError);
        this.viewProvider = viewProvider;
        this.eventSink = eventSink;
        this.onFirstFrame = onFirstFrame;
    }

    @Override
    public void load(CancellationToken token, Runnable onPrepared, Callback onError) {
        // The cast is unchecked; only AdException values are passed to it.
        @SuppressWarnings("unchecked") final Callback<AdException> errors = onError;
        new Thread(() -> {
            Bitmap decoded = null;
            Exception failure = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) asset.getUri().toURL().openConnection();
                try (InputStream in = connection.getInputStream()) {
                    decoded = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                failure = e;
            }
            final Bitmap result = decoded;
            final Exception error = failure;
            // The outcome is handed to the main thread and runs only while the token is active. A
            // null bitmap covers both a thrown exception and a stream BitmapFactory could not
            // decode; the latter is reported as an IllegalArgumentException.
            handler.post(() -> token.runIfActive(() -> {
                if (result == null) {
                    // The ad's error tracking URLs go with the exception; a missing list becomes
                    // empty.
                    List<UrlTarget> targets = adResponse.adData.getVerificationsByState().get(VerificationData.error);
                    errors.accept(new MediaUriException(error == null ? new IllegalArgumentException("not an image") : error,
                            asset.getOriginalUrl(), idProvider.get(), placementId, adResponse.getTagResponse(),
                            targets == null ? Collections.emptyList() : Pipeline.of(targets).map(UrlTarget::getUrl).values));
                    return;
                }
                bitmap = result;
                BaseAdView view = viewProvider.get();
                // With no current view nothing is attached here.
                if (view != null) {
                    attachTo(view);
                }
                playbackStateListener.accept(false);
                onPrepared.run();
            }));
        }).start();
    }

    @Override
    public int getDuration() {
        return (int) adResponse.adData.getDuration();
    }

    @Override
    public int getPosition() {
        // Example: duration 5000, 3000 banked and 2500 running gives min(5000, 5500) = 5000.
        long running = startedAt < 0 ? 0 : SystemClock.uptimeMillis() - startedAt;
        return (int) Math.min(getDuration(), shownMs + running);
    }

    @Override
    public void pause() {
        if (startedAt >= 0) {
            shownMs += SystemClock.uptimeMillis() - startedAt;
            startedAt = -1;
            handler.removeCallbacks(onEnd);
        }
    }

    @Override
    public void resume() {
        // Does nothing before a bitmap is loaded or during a run, so repeated calls never schedule
        // onEnd twice.
        if (bitmap != null && startedAt < 0) {
            startedAt = SystemClock.uptimeMillis();
            // Example: duration 5000 and 1200 already shown fires after 3800 ms; max keeps the
            // delay from going negative.
            handler.postDelayed(onEnd, Math.max(0, getDuration() - shownMs));
            if (!firstFrame) {
                firstFrame = true;
                onFirstFrame.run();
            }
        }
    }

    @Override
    public void release() {
        handler.removeCallbacks(onEnd);
        startedAt = -1;
        // With no bitmap, later resume calls do nothing until load runs again.
        bitmap = null;
    }

    @Override
    public void mute() {
    }

    @Override
    public void onVisibilityEvent(VisibilityTracker.Event event) {
    }

    @Override
    public void onPlaybackEvent(PlaybackEvent event) {
    }

    @Override
    public void attachTo(BaseAdView view) {
        // The volume control is hidden even when no bitmap is set yet.
        view.setForceHideVolumeControl(true);
        if (view.getImageView() != null && bitmap != null) {
            view.getImageView().setImageBitmap(bitmap);
            view.getImageView().setVisibility(View.VISIBLE);
        }
        if (view.getTextureView() != null) {
            view.getTextureView().setVisibility(View.GONE);
        }
    }
}
