/*
 * Coordinates one ad request for a placement. It creates an AdSession whose callbacks deliver
 * either the ad response to onVastResponse or errors to forwardEvent. It also tracks which AdView2
 * is showing the ad with enough visible area, and drives an AdRequestHandler with tracking flags
 * and the AdRequestQueue with events. When a response is accepted, it updates the request cache,
 * notifies SDK listeners and builds a NativeAd2 in startRequest, whose event listener is
 * registered on the queue. sessionGuard admits at most one response, and threadGuard turns off
 * view, tracking and player handling after dispose or a failed verification. dispose removes the
 * player listener and releases the native ad.
 */
package com.zalnenor.android.min;

import com.zalnenor.android.core.SdkState;
import com.zalnenor.proto.Models$Tag;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

public final class RequestDelegate {

    public final ObservableValue<Renderable> slotState;
    /**
     * Kept atomic because onAdViewShown can replace it with the placement id of the view that
     * showed the ad.
     */
    public final AtomicReference<String> placementId;
    public final FeedAdMediaPlayer player;
    public final AdRequestQueue eventSink;
    public final Callback<AdException> adEventListener;
    public final AdRequestHandler tracker;
    public final AdSession adSession;
    public final NativeAdFactory requestFactory;
    public final AdBehaviourUtils adValidator;
    public final VisibilityTracker visibilityState;
    public final String requestId;
    /**
     * Goes inactive after dispose or a required verification failing; player state callbacks are
     * routed through its post method.
     */
    public final ScopeFactory.Scope threadGuard;
    /**
     * Cleared once the first response is accepted; after that, further responses and session
     * errors are ignored.
     */
    public final CancellationToken sessionGuard;

    public Callback<NativeAdEvent> nativeListener;
    public Callback<FeedAdMediaPlayer.PlayerState> playerStateListener;

    /**
     * Stays null until a response arrives; startRequest sets nativeAd and onVastResponse sets
     * response.
     */
    public NativeAd2 nativeAd;
    public AdResponse response;

    /**
     * The last visibility that was acted on; only changes of this flag trigger the shown and
     * hidden handling.
     */
    public boolean visible;
    /**
     * Weak references, so the delegate does not keep views alive. pendingAdView holds a view that
     * was reported before any response existed.
     */
    public WeakReference<AdView2> visibleAdView;
    public WeakReference<AdView2> pendingAdView;
    public final Mapper<Tags$GetNativeTagResponse, NativeAdConfig> tagConverter;
    public int requestCode;

    public RequestDelegate(ObservableValue<Renderable> slotState,
                           String placementId,
                           String requestId,
                           FeedAdMediaPlayer player,
                           AdRequestQueue eventSink,
                           Callback<AdException> adEventListener,
                           Function2 adSessionFactory,
                           DefaultSettings visibilityState,
                           NativeAdFactory requestFactory,
                           TrackingHelper trackingHelper,
                           AdBehaviourUtils adValidator,
                           Mapper<Tags$GetNativeTagResponse, NativeAdConfig> tagConverter,
                           int requestCode,
                           AdView2 view) {
        this.slotState = slotState;
        this.placementId = new AtomicReference<>(placementId);
        this.requestId = requestId;
        this.player = player;
        this.adEventListener = adEventListener;
        // The session created here feeds its results back into onVastResponse and forwardEvent.
        this.adSession = (AdSession) adSessionFactory.apply((Callback<AdResponse>) this::onVastResponse,
                Callbacks.wrap((Callback<AdException>) this::forwardEvent));
        this.visibilityState = visibilityState;
        this.requestFactory = requestFactory;
        this.adValidator = adValidator;
        this.tagConverter = tagConverter;
        this.requestCode = requestCode;
        this.eventSink = eventSink;
        this.threadGuard = new ScopeFactory().newScope();
        this.sessionGuard = threadGuard.newToken();
        this.pendingAdView = null;
        this.playerStateListener = this::postPlayerState;
        // The listener runs until the player first reaches PLAYING, or until dispose removes it.
        this.player.getStateHolder().addListener(playerStateListener);
        // An initial view only seeds visibleAdView; visible stays false until onAdViewChanged
        // confirms enough visible area.
        if (view != null) {
            this.visibleAdView = new WeakReference<>(view);
        }

        // The tracker gets suppliers for the placement id and the visible view, so it always reads
        // their current values.
        tracker = new AdRequestHandler(this.placementId::get,
                slotState,
                visibilityState,
                trackingHelper,
                this::onTrackingEvent,
                eventSink,
                () -> ReferenceUtils.dereference(visibleAdView),
                player,
                tagConverter,
                requestId
        );
    }

    /**
     * Matches the current placement id, or any group placement id listed in the response. For
     * example, a delegate for "A" whose response lists "B" and "C" matches "C". Before a response,
     * only the direct id matches, and null never matches.
     */
    public final boolean matchesPlacement(String placementId) {
        if (placementId != null) {
            if (this.placementId.get().equals(placementId)) {
                return true;
            } else {
                final AdResponse localResponse = response;
                return localResponse != null
                        && localResponse.getTagResponse().getGroupPlacementIdsList().contains(placementId);
            }
        }
        return false;
    }

    public final void onAdViewChanged(AdView2 view) {
        // Views are ignored after deactivation, and so are views for other placements.
        if (!threadGuard.isActive() || !matchesPlacement(view.getPlacementId())) {
            return;
        }
        AdResponse localResponse = response;
        // Without a response there is no visibility threshold to apply, so the view is parked and
        // onVastResponse replays it.
        if (localResponse == null) {
            pendingAdView = new WeakReference<>(view);
            return;
        }

        pendingAdView = null;
        boolean viewVisible = AdBehaviourUtils.isVisibleAreaEnough(localResponse, view);
        if (viewVisible) {
            if (ReferenceUtils.dereference(visibleAdView) != view) {
                visibleAdView = new WeakReference<>(view);
            }

            // Only the hidden-to-visible change calls onAdViewShown, so repeated layout callbacks
            // do not repeat tracking.
            if (!visible) {
                visible = true;
                onAdViewShown(view);
            }
        } else {
            visibleAdView = null;

            // On the visible-to-hidden change, playback flags are recomputed and an invisible
            // update is sent.
            if (visible) {
                visible = false;
                Logger.d("RequestDelegate", "ad view became invisible");

                int flags = adValidator.computePlaybackFlags(slotState.getValue(), visibilityState, response);
                tracker.update(flags);
                updateVisibility(false);
            }
        }

        // The native ad controller receives every view change, whether or not the view is visible.
        NativeAd2 nativeAd = this.nativeAd;
        if (nativeAd != null) {
            nativeAd.controller.setAdView(view);
        }
    }

    public final void updateTracking() {
        // The pause time is passed only while the player is paused; otherwise -1 is passed.
        int trackingFlags = adValidator.computePauseFlags(visibilityState,
                ReferenceUtils.dereference(visibleAdView),
                response,
                player.state.value.get() == FeedAdMediaPlayer.PlayerState.PAUSED ? player.lastPauseTime : -1L);

        tracker.update(trackingFlags);
    }

    /**
     * The order matters: first stop player callbacks, then deactivate threadGuard so late view and
     * tracking calls return early, then stop the tracker, then unregister and release the native
     * ad. On a second call nativeAd is already null, so the release is skipped.
     */
    public final void dispose() {
        player.state.removeListener(playerStateListener);
        this.threadGuard.active.set(false);

        tracker.stop();

        if (nativeAd != null) {
            if (nativeListener != null) {
                eventSink.nativeEventCallbacks.remove(nativeListener);
                nativeListener = null;
            }
            nativeAd.controller.release();
            nativeAd = null;
        }
    }

    public final AdResponse getResponse() {
        return response;
    }

    public final void onAdViewShown(AdView2 view) {
        Logger.d("RequestDelegate", "ad view became visible");
        // Adopts the view's placement id, which can be a group placement id accepted by
        // matchesPlacement.
        placementId.set(view.getPlacementId());

        CachedRequest cached = RequestCache.getInstance().get(requestId);
        Preconditions.acceptIfPresent((Callback<CachedRequest>) this::cacheRequest, cached);

        int flags = adValidator.computeViewFlags(slotState.getValue(),
                response,
                player.state.value.get() == FeedAdMediaPlayer.PlayerState.PAUSED ? player.lastPauseTime : -1L);
        tracker.update(flags);
        updateVisibility(true);
    }

    /**
     * Rewrites the cached entry for this request with the current placement id as a new snapshot,
     * under the cache's lock.
     */
    private void cacheRequest(CachedRequest c) {
        RequestCache cache = RequestCache.getInstance();
        MutableCachedRequest entry = new MutableCachedRequest(c);
        String currentPlacementId = entry.placementId = placementId.get();
        CachedRequestEntry snapshot = new CachedRequestEntry(entry.timestamp, currentPlacementId, entry.tagResponse,
                entry.vastInfo, entry.state, entry.extras);
        synchronized (cache) {
            cache.entries.put(requestId, snapshot);
        }
    }

    private void onPlayerStateChanged(FeedAdMediaPlayer.PlayerState state) {
        // Reports visibility once, when playback first starts, then stops listening.
        if (state == FeedAdMediaPlayer.PlayerState.PLAYING) {
            player.state.removeListener(playerStateListener);
            updateVisibility(ReferenceUtils.dereference(visibleAdView) != null);
        }
    }

    public final void updateVisibility(boolean visible) {
        // Nothing is sent before a response exists. Progress falls back to (0, 0) when none is
        // recorded, and the duration is cast to int.
        if (response != null) {
            ProgressState.Progress progress = player.progressTracker.getOrDefault(new ProgressState.Progress(0, 0));
            eventSink.accept(new VisibilityUpdateEvent(
                    placementId.get(),
                    requestId,
                    response.getTagResponse(),
                    player.currentAd,
                    progress.value,
                    (int) response.adData.getDuration(),
                    visible), null);
        }
    }

    public final void postPlayerState(FeedAdMediaPlayer.PlayerState state) {
        // Player callbacks are not handled directly; they go through threadGuard.post.
        threadGuard.post(() -> onPlayerStateChanged(state));
    }

    public final void onVastResponse(AdResponse response) {
        Tags$GetNativeTagResponse tagResponse = response.getTagResponse();
        Models$Tag tag = tagResponse.getTag();
        Logger.d("RequestDelegate", "vast response: " + tag.getId());

        // Only the first response is accepted. Clearing sessionGuard also makes forwardEvent drop
        // later session errors.
        if (!sessionGuard.isActive()) {
            Logger.d("RequestDelegate", "vast response: request session expired");
            return;
        }

        sessionGuard.active.set(false);
        this.response = response;

        CachedRequest cached = RequestCache.getInstance().get(requestId);
        Preconditions.acceptIfPresent((Callback<CachedRequest>) c -> cacheResponse(response, c), cached);
        SdkState.getInstance().listeners.onAdLoaded(placementId.get());

        eventSink.accept(new NetworkResponseEvent(placementId.get(), requestId, tagResponse), null);

        AdView2 shownView = ReferenceUtils.dereference(visibleAdView);
        // With autoplay off and no sufficiently visible view, the flags are 64; otherwise they are
        // 272. Turning autoplay on always gives 272.
        int flags = !tag.getConfig().getAutoplay()
                && (shownView == null || !AdBehaviourUtils.isVisibleAreaEnough(response, shownView)) ? 64 : 272;
        tracker.update(flags);

        // Replays a view that arrived before the response so that its visibility is now evaluated.
        AdView2 adView = ReferenceUtils.dereference(pendingAdView);
        if (adView != null) {
            adView.getVisibleAreaPercentage();
            onAdViewChanged(adView);
        }
        // The native ad is built last, after the tracker and view state reflect the response.
        startRequest(response);
    }

    /**
     * Rewrites the cached entry for this request with the tag response and ad data, under the
     * cache's lock.
     */
    private void cacheResponse(AdResponse response, CachedRequest c) {
        RequestCache cache = RequestCache.getInstance();
        MutableCachedRequest entry = new MutableCachedRequest(c);
        Tags$GetNativeTagResponse tagResponse = entry.tagResponse = response.getTagResponse();
        AdSessionData vastInfo = entry.vastInfo = response.adData;
        CachedRequestEntry snapshot = new CachedRequestEntry(entry.timestamp, entry.placementId, tagResponse,
                vastInfo, entry.state, entry.extras);
        synchronized (cache) {
            cache.entries.put(requestId, snapshot);
        }
    }

    /**
     * Visibility is binary: 1.0 when the tracker status says visible, and 0.0 when it does not or
     * when there is no status.
     */
    private Float getVisibilityFraction() {
        return Preconditions.mapOrDefault(visibilityState.status.get(),
                VisibilityTracker.Status::isVisible, Boolean.FALSE).booleanValue() ? 1.0f : 0.0f;
    }

    public final void startRequest(AdResponse response) {
        ValueProvider<Float> visibilityFraction = this::getVisibilityFraction;
        NativeAd2 nativeAdRequester = requestFactory.create(placementId::get,
                requestId,
                response,
                visibilityFraction,
                tagConverter.apply(response.getTagResponse()),
                (Callback<VerificationResult>) this::onTrackingEvent,
                eventSink);

        nativeAd = nativeAdRequester;
        // The listener instance is stored so that dispose can remove exactly this callback from
        // the queue.
        nativeListener = event -> nativeAdRequester.onNativeEvent(event);
        eventSink.nativeEventCallbacks.add(nativeListener);
    }

    public final void onTrackingEvent(VerificationResult event) {
        // Events are dropped after deactivation, and also before any response exists.
        if (!threadGuard.isActive()) {
            return;
        }

        AdResponse localResponse = response;
        if (localResponse != null) {
            eventSink.accept(new VerificationEvent(
                    placementId.get(),
                    requestId,
                    response.getTagResponse(),
                    event.details,
                    event.status), null);

            // When the tag requires verification and the status is not 1, the failure is reported
            // and threadGuard is deactivated, which stops further view and tracking handling.
            if (response.getTagResponse().getTag().getVerificationRequired() &&
                    event.status != 1) {
                adEventListener.accept(new VerificationFailedError(event, placementId.get(), requestId,
                        response.getTagResponse()));
                threadGuard.active.set(false);
            }
        }
    }

    public final void forwardEvent(AdException e) {
        // Errors are forwarded only before a response is accepted; a VAST error event is queued
        // only when the exception carries error URLs.
        if (sessionGuard.isActive()) {
            if (!e.errorUrls.isEmpty()) {
                eventSink.accept(new VastErrorEvent(e));
            }
            adEventListener.accept(e);
        }
    }
}
