/*
 * Keeps the single in-feed ad pipeline: one media player tied to the current ad view through
 * viewState, and at most one RequestDelegate, which requestAd() replaces after disposing the old
 * one. A request and custom events left pending in SdkState run on bind() if the SDK is
 * initialized. Player errors and tracking events go to SdkState's listeners and event sink, and
 * shutdown() drops the request and resets the player.
 */
package com.zalnenor.android.core;

import android.content.Context;

import com.zalnenor.android.CustomEvent;
import com.zalnenor.android.RequestOptions;
import com.zalnenor.android.min.AdBehaviourUtils;
import com.zalnenor.android.min.AdError2;
import com.zalnenor.android.min.AdSessionFactory;
import com.zalnenor.android.min.AdSettings;
import com.zalnenor.android.min.AdType;
import com.zalnenor.android.min.BaseAdView;
import com.zalnenor.android.min.CustomTrackingEvent;
import com.zalnenor.android.min.FeedAdMediaPlayer;
import com.zalnenor.android.min.Function2;
import com.zalnenor.android.min.MediaLoader;
import com.zalnenor.android.min.MediaRendererFactory;
import com.zalnenor.android.min.MediaSelector;
import com.zalnenor.android.min.NativeAdConfig;
import com.zalnenor.android.min.NativeAdFactory;
import com.zalnenor.android.min.PlaybackState;
import com.zalnenor.android.min.Registry;
import com.zalnenor.android.min.RequestCache;
import com.zalnenor.android.min.RequestDelegate;
import com.zalnenor.android.min.TagResultFactory;
import com.zalnenor.android.min.TagStore;
import com.zalnenor.android.min.TextureSurfaceHolder;
import com.zalnenor.android.min.TrackingHelper;
import com.zalnenor.android.min.WeakObservableValue;

import java.util.UUID;

/**
 * Runs the in-feed ads: one player shared by the placements, one request at a time, shown in the
 * current ad view.
 */
public final class FeedAdService {
    /** The playback state of the current ad slot. */
    public final class PlaybackHolder {
        public final Playback playback = new Playback();
    }

    public final class Playback {
        /**
         * Null while no TagStore exists, so callers can tell the pipeline is not set up.
         */
        public Playback get() {
            return TagStore.instance == null ? null : this;
        }

        public PlaybackState getState() {
            // IDLE while the store holds no value, otherwise the state it holds.
            return TagStore.instance.getValue() == null ? PlaybackState.IDLE : TagStore.instance.getValue().getContent();
        }
    }

    public final Context context;
    public final WeakObservableValue<BaseAdView> viewState = new WeakObservableValue<>(null);
    public final FeedAdMediaPlayer player;
    public final PlaybackHolder playbackHolder = new PlaybackHolder();
    public volatile boolean bound;
    public volatile RequestDelegate requestDelegate;
    private volatile RequestOptions currentOptions;

    public FeedAdService(Context context) {
        this.context = context.getApplicationContext();
        SdkState state = SdkState.getInstance();
        // Each new service replaces the shared TagStore that Playback reads.
        TagStore.instance = new TagStore();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Player errors are reported to the SDK-wide listeners under the failing ad's placement;
        // the completion and asset callbacks do nothing here.
        player = new FeedAdMediaPlayer(this.context, viewState,
                e -> state.listeners.onError(e.placementId, new AdError2(e)),
                finished -> { },
                new AdBehaviourUtils(),
                (placementId, skipped) -> { },
                event -> state.events().accept(event),
                state.audioState,
                asset -> { },
                MediaRendererFactory.create(new MediaSelector(width)));
        // Surfaces from the shared texture holder go straight to the player.
        TextureSurfaceHolder.getInstance().setCallback(player::setSurface);
    }

    /** Makes the service usable and runs the request made before. */
    public void bind() {
        bound = true;
        SdkState state = SdkState.getInstance();
        // getAndSet claims the pending request once, so a second bind() cannot replay it; when the
        // SDK is not initialized it is cleared anyway and dropped.
        SdkState.PendingAdRequest pending = state.pendingAdRequest.getAndSet(null);
        if (pending != null && state.initialized) {
            requestAd(pending.placementId, pending.options);
        }
        // Each queued event is removed whether it is sent or not, so events still queued before
        // initialization are lost.
        for (CustomEvent event : state.pendingEvents) {
            state.pendingEvents.remove(event);
            if (state.initialized) {
                sendCustomEvent(event);
            }
        }
    }

    public boolean isRequesting(String placementId) {
        RequestDelegate delegate = requestDelegate;
        // True only while the current delegate belongs to this placement and has no response yet.
        return delegate != null && delegate.matchesPlacement(placementId) && delegate.getResponse() == null;
    }

    public synchronized void requestAd(String placementId, RequestOptions options) {
        SdkState state = SdkState.getInstance();
        // Only one request runs: the previous delegate is disposed before a new one takes its
        // place, and synchronized keeps two callers from interleaving this swap.
        if (requestDelegate != null) {
            requestDelegate.dispose();
        }
        // Both factories read currentOptions through suppliers, so they use the options of the
        // latest requestAd() at the time they ask.
        currentOptions = options;
        String requestId = UUID.randomUUID().toString();
        RequestCache.getInstance().start(requestId, placementId);
        AdSessionFactory sessions = new AdSessionFactory(context, new AdSettings(AdType.AdTypeNative, state::macros),
                () -> currentOptions, new MediaLoader(), event -> state.events().accept(event));
        NativeAdFactory nativeAds = new NativeAdFactory(context, AdType.AdTypeNative, new TagResultFactory(), t -> t,
                () -> currentOptions, () -> state.executor, () -> state.sdkOptions);
        requestDelegate = new RequestDelegate(TagStore.instance, placementId, requestId, player, state.events(),
                e -> state.listeners.onError(placementId, new AdError2(e)),
                (Function2) (onResponse, onError) -> sessions.createSession(
                        (com.zalnenor.android.min.Callback) onResponse, (com.zalnenor.android.min.Callback) onError),
                com.zalnenor.android.min.DefaultSettings.instance, nativeAds, new TrackingHelper(), new AdBehaviourUtils(),
                NativeAdConfig::of, 0, Registry.getInstance().current.get());
        // Nothing loads until the delegate's session is asked for the placement and request id.
        requestDelegate.adSession.request(placementId, requestId);
    }

    public void sendCustomEvent(CustomEvent event) {
        RequestDelegate delegate = requestDelegate;
        // Without a current request, the event is sent with a null placement and request id.
        String placementId = delegate == null ? null : delegate.placementId.get();
        SdkState.getInstance().events().accept(new CustomTrackingEvent(placementId, delegate == null ? null : delegate.requestId,
                event.getLabel(), event.getRevenue(), event.getCurrency()));
    }

    /** Stops the running ad and request. */
    public synchronized void shutdown() {
        if (requestDelegate != null) {
            requestDelegate.dispose();
            // Cleared so isRequesting() reports false and a later requestAd() does not dispose it
            // again.
            requestDelegate = null;
        }
        player.resetForNextAd();
    }
}
