/*
 * Displays one loaded interstitial. InterstitialAdPresenter.show() leaves a Presentation in the
 * static pending slot and starts this activity, whose onCreate takes and clears it, builds the ad
 * view and its own player, wires the texture surface and click targets, and loads the ad. The
 * player's callbacks and the back key close the activity through end(), which reports at most
 * once.
 */
package com.zalnenor.android.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;

import com.zalnenor.android.InterstitialAdPlaybackListener;
import com.zalnenor.android.InterstitialAdPresenter;
import com.zalnenor.android.min.AdBehaviourUtils;
import com.zalnenor.android.min.AdError2;
import com.zalnenor.android.min.AdView2;
import com.zalnenor.android.min.BaseAdView;
import com.zalnenor.android.min.ClickThroughEvent;
import com.zalnenor.android.min.DisplayConfiguration;
import com.zalnenor.android.min.FeedAdMediaPlayer;
import com.zalnenor.android.min.MediaRendererFactory;
import com.zalnenor.android.min.MediaSelector;
import com.zalnenor.android.min.TextureSurface;
import com.zalnenor.android.min.WeakObservableValue;

/** Shows a loaded interstitial full screen and reports its playback to the listener. */
public final class InterstitialActivity extends Activity {
    /** What the next started activity shows. */
    public static final class Presentation {
        public final InterstitialAdPresenter presenter;
        public final InterstitialAdPlaybackListener listener;
        public final boolean closeWhenComplete;

        public Presentation(InterstitialAdPresenter presenter, InterstitialAdPlaybackListener listener, boolean closeWhenComplete) {
            this.presenter = presenter;
            this.listener = listener;
            this.closeWhenComplete = closeWhenComplete;
        }
    }

    /** The full-screen ad view of an interstitial. */
    public static final class InterstitialAdView extends AdView2 {
        private final String placementId;

        public InterstitialAdView(Context context, String placementId) {
            super(context);
            this.placementId = placementId;
            setDisplayConfiguration(new DisplayConfiguration(true));
        }

        @Override
        public String getPlacementId() {
            return placementId;
        }
    }

    /**
     * Handoff from show() to the next onCreate; volatile makes the write visible to whichever
     * thread runs onCreate.
     */
    public static volatile Presentation pending;

    public Presentation presentation;
    public InterstitialAdView adView;
    public FeedAdMediaPlayer player;
    /**
     * Set by the first end() call, so later calls neither report nor finish again.
     */
    private boolean ended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presentation = pending;
        // Cleared at once so a later launch cannot show the same ad twice.
        pending = null;
        if (presentation == null) {
            // Started without a pending presentation, the activity closes at once and player stays
            // null, which onPause, onResume and onDestroy check.
            finish();
            return;
        }
        final InterstitialAdPresenter ad = presentation.presenter;
        final SdkState state = SdkState.getInstance();
        adView = new InterstitialAdView(this, ad.placementId);
        setContentView(adView);
        player = new FeedAdMediaPlayer(this, new WeakObservableValue<BaseAdView>(adView),
                e -> end(() -> presentation.listener.onError(new AdError2(e))),
                finished -> { },
                new AdBehaviourUtils(),
                (placementId, skipped) -> {
                    // A skip reports onSkipped and closes; a finish closes only when
                    // closeWhenComplete is set, otherwise onPlacementComplete is reported and the
                    // activity stays open.
                    if (skipped) {
                        end(() -> presentation.listener.onSkipped());
                    } else if (presentation.closeWhenComplete) {
                        end(() -> presentation.listener.onPlacementComplete());
                    } else {
                        // stays open on its last frame until the user leaves (back: onCanceled)
                        presentation.listener.onPlacementComplete();
                    }
                },
                event -> state.events().accept(event),
                state.audioState,
                asset -> adView.getProgressBar().setVisibility(View.GONE),
                MediaRendererFactory.create(new MediaSelector(getResources().getDisplayMetrics().widthPixels)));
        adView.getTextureView().setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The player receives the surface, with its size, as soon as the texture view has
                // one.
                player.setSurface(new TextureSurface(surface, width, height));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                player.setSurface(null);
                // Takes the surface from the player first; true lets the texture view release the
                // SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        adView.getBtnSkip().setOnClickListener(v -> player.finish(true));
        adView.getPrimaryClickSurface().setOnClickListener(v -> openClickThrough());
        // Loading comes last, after the view, the surface listener and the click handlers are set
        // up.
        player.load(() -> ad.placementId, ad.response, ad.response.getTagResponse().getTag().getId(), this::openClickThrough);
    }

    /** Opens the ad's landing page, reports the click and tells the listener. */
    public void openClickThrough() {
        InterstitialAdPresenter ad = presentation.presenter;
        // May be null; the click is still reported and onOpened still called, only no browser
        // opens.
        String url = ad.response.adData.getTagUrl();
        SdkState.getInstance().events().accept(new ClickThroughEvent(ad.placementId, ad.response.getTagResponse().getTag().getId(),
                ad.response.getTagResponse(), ad.response.adData, player.currentAd, player.getVideoWidth(), player.getVideoHeight()));
        presentation.listener.onOpened();
        if (url != null) {
            try {
                // Failures to start a viewer, such as no app handling the URL, are swallowed so
                // the ad stays up.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
            } catch (Exception ignored) {
            }
        }
    }

    private void end(Runnable report) {
        if (ended) {
            return;
        }
        ended = true;
        report.run();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back reports onCanceled, also after a completion that kept the activity open; super is
        // not called because end() finishes the activity itself.
        end(() -> presentation.listener.onCanceled());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Guarded because player is null when onCreate finished early.
            player.pauseForBackground();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a player in PAUSED is restarted; any other state is left alone on resume.
        if (player != null && player.state.get() == FeedAdMediaPlayer.PlayerState.PAUSED) {
            player.start2();
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            // Released before super.onDestroy so the player's resources go with the activity.
            player.release();
        }
        super.onDestroy();
    }
}
