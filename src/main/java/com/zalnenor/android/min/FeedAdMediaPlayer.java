/*
 * Plays one ad renderer at a time and turns its life cycle into tracking events. load() enters
 * LOADING, gets a renderer from the factory and arms a watchdog; onRendererPrepared adopts the
 * renderer, moves to READY and may autostart it through sendLoadedEvent. start2() moves to PLAYING
 * and starts a 110 ms ticker whose progress feeds a PositionTracker, while onStateChanged derives
 * creativeView, resume and pause events from state transitions. finish, onPlaybackEnded, onError
 * and release tear down through clearTracking and reset, bumping the session counter that issued
 * each load token.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Drives one BaseAdRenderer at a time and reports state changes, progress and tracking events to the
 * sinks passed in. A prepared renderer is adopted only while the state is still LOADING.
 */
public class FeedAdMediaPlayer {

    /**
     * isStartable accepts READY and PAUSED; stopPlayback and setPlaybackPaused act only in PLAYING
     * or PAUSED; setSurface is ignored once RELEASED.
     */
    public enum PlayerState { INITIALIZED, RELEASED, LOADING, READY, PLAYING, PAUSED, STOPPED, COMPLETED }

    /**
     * View the renderer draws into; surfaceListener watches it, so a view set later gets the
     * current ad attached.
     */
    public final Observable<BaseAdView> sourceObservable;
    /**
     * Change it through onStateChanged, which sends the transition events; many methods read it to
     * decide whether they act.
     */
    public final ObservableValue<PlayerState> state;
    /**
     * Position and max published by PlaybackTicker and read by the trackers; reset to (0, 0)
     * between ads.
     */
    public final ProgressState progressTracker;
    public final Context context;
    /**
     * Gets the placement id and whether the ad was skipped, from finish and from an error-free
     * onPlaybackEnded.
     */
    public final BiCallback<String, Boolean> skipSink;
    public final Callback<AdException> errorSink;
    /**
     * This class itself only ever passes true here: on load, on finish and on playback end.
     */
    public final Callback<Boolean> finishedSink;
    public final Callback<Measurement> eventSink;
    public final Callback<MediaAsset> renderedSink;
    /**
     * Kept in a field so release removes the same instance that was added; a fresh method
     * reference would not match.
     */
    public final Callback<VisibilityTracker.AudioState> volumeListener;
    public final MediaRendererFactory rendererFactory;
    public final AdBehaviourUtils config;
    public final VisibilityTracker volumeMonitor;
    /**
     * Kept for the same reason as volumeListener, so release can remove exactly this listener.
     */
    public final Callback<BaseAdView> surfaceListener;
    /**
     * Issues the load tokens; incrementing it on reset, release and timeout outdates the token a
     * pending renderer holds.
     */
    public final SessionCounter sessionCounter;
    /**
     * Last registered surface; sendLoadedEvent hands it to each newly prepared renderer.
     */
    public TextureSurface surfaceTexture;

    /**
     * Makes trackAudibility run once per ad; resetForNextAd clears it.
     */
    public boolean trackingStarted;
    /**
     * Makes sendFirstFrameEvent fire once per ad; resetForNextAd clears it.
     */
    public boolean completionFired;

    /**
     * Created per load and cancelled on prepare, on renderer error, on reset and on release.
     */
    public RendererWatchdog rendererWatchdog;

    public MediaAsset currentAd;
    public AdResponse currentMedia;
    public BaseAdRenderer currentRenderer;
    /**
     * Returns null until load sets it, and again after reset.
     */
    public ValueProvider<String> placementIdSupplier;
    public String placementId;
    /**
     * Non-null while the progress ticker runs; start2 creates it only when null and clearTracking
     * shuts it down.
     */
    public ScheduledExecutorService progressExecutor;

    public long lastPauseTime;

    public List<ProgressListener> trackers;

    public FeedAdMediaPlayer(Context context,
                             WeakObservableValue<BaseAdView> sourceObservable,
                             Callback<AdException> errorSink,
                             Callback<Boolean> finishedSink,
                             AdBehaviourUtils config,
                             BiCallback<String, Boolean> skipSink,
                             Callback<Measurement> eventSink,
                             VisibilityTracker volumeMonitor,
                             Callback<MediaAsset> renderedSink,
                             MediaRendererFactory rendererFactory) {
        this.context = context;
        this.sourceObservable = sourceObservable;
        // A failed ad's VAST <Error> URLs are called through the event sink, like its other trackers.
        this.errorSink = e -> {
            if (!e.errorUrls.isEmpty()) {
                eventSink.accept(new VastErrorEvent(e));
            }
            errorSink.accept(e);
        };
        this.finishedSink = finishedSink;
        this.config = config;
        this.skipSink = skipSink;
        this.eventSink = eventSink;
        this.volumeMonitor = volumeMonitor;
        this.renderedSink = renderedSink;
        this.rendererFactory = rendererFactory;
        this.volumeListener = this::onVolumeChanged2;
        volumeMonitor.addListener(volumeListener);
        this.trackingStarted = false;
        this.progressTracker = new ProgressState();
        this.state = new ObservableValue<>(PlayerState.INITIALIZED);
        this.surfaceListener = this::onAdLoaded;
        // From here on, every new view passes through onAdLoaded.
        sourceObservable.addListener(this.surfaceListener);
        this.sessionCounter = new SessionCounter();
        this.placementIdSupplier = () -> null;
        this.completionFired = false;
    }

    /**
     * Reads the old state before storing the new one, then maps the pair to an event: READY to
     * PLAYING gives creativeView, PAUSED to PLAYING gives resume, PLAYING to PAUSED gives pause;
     * any other pair, such as PLAYING to PLAYING, sends nothing.
     */
    public final void onStateChanged(PlayerState stateNew) {
        final PlayerState stateOld = this.state.value.get();
        this.state.setValue(stateNew);
        final VideoEvent event;
        if (stateOld == PlayerState.READY && stateNew == PlayerState.PLAYING) {
            event = buildVideoEvent(VerificationData.creativeView, false);
        } else if (stateOld == PlayerState.PAUSED && stateNew == PlayerState.PLAYING) {
            event = buildVideoEvent(VerificationData.resume, false);
        } else if (stateOld == PlayerState.PLAYING && stateNew == PlayerState.PAUSED) {
            event = buildVideoEvent(VerificationData.pause, false);
        } else {
            event = null;
        }
        if (event != null) {
            eventSink.accept(event);
        }
    }

    /**
     * Builds the cache key from the ad, getVideoHeight (the renderer duration), the progress value
     * and a volume factor; e.g. progress 4000 while audible gives SizeKey(ad, duration, 4000,
     * 1.0f), and while muted the factor is 0.0f. Null when no ad is current.
     */
    public final SizeKey createKey() {
        if (currentAd == null) {
            return null;
        }
        final int ticks = Preconditions.mapOrDefault(progressTracker.value.get(), ProgressState.Progress::getValue, 0);
        final float volFactor = Preconditions.mapOrDefault(volumeMonitor.get(), VisibilityTracker.AudioState::isAudible, false) ? 1.0f : 0.0f;
        return new SizeKey(currentAd, getVideoHeight(), ticks, volFactor);
    }


    /**
     * Cancels the watchdog first so neither its retry nor its timeout acts on this load. A
     * renderer arriving after the state left LOADING, e.g. after reset or release, is released
     * instead of adopted.
     */
    public final void onRendererPrepared(BaseAdRenderer renderer) {
        Logger.i("FeedAdMediaPlayer", "renderer prepared");
        // only the side effects of the lookup are needed
        AdRegistry.getInstance();
        Preconditions.acceptIfPresent(RendererWatchdog::cancel, this.rendererWatchdog);
        if (this.state.value.get() != PlayerState.LOADING) {
            renderer.release();
        } else {
            this.currentRenderer = renderer;
            this.currentMedia = renderer.adResponse;
            this.currentAd = renderer.asset;
            final BaseAdView adView = this.sourceObservable.get();
            Preconditions.acceptIfPresent(view -> renderer.attachTo(view), adView);
            // READY must be set before sendLoadedEvent, because start2 only runs from READY or
            // PAUSED.
            onStateChanged(PlayerState.READY);
            fetchCachedAd();
            sendLoadedEvent();
            renderedSink.accept(currentAd);
        }
    }

    /**
     * Returns the renderer's position, 0 with no renderer; PlaybackTicker and the first-frame
     * event use it as the current position.
     */
    public final int getVideoWidth() {
        return Preconditions.mapOrDefault(currentRenderer, BaseAdRenderer::getPosition, 0);
    }

    /**
     * Returns the renderer's duration, 0 with no renderer; used as the progress max and in the
     * cache key.
     */
    public final int getVideoHeight() {
        return Preconditions.mapOrDefault(currentRenderer, BaseAdRenderer::getDuration, 0);
    }

    public final ObservableValue<PlayerState> getStateHolder() {
        return this.state;
    }

    public final ProgressState getProgressTracker() {
        return this.progressTracker;
    }

    public final void sendFirstFrameEvent() {
        if (!completionFired) {
            completionFired = true;
            eventSink.accept(new FirstFrameEvent(placementIdSupplier.get(), placementId, currentMedia.getTagResponse(), currentMedia.adData, currentAd, getVideoWidth(), getVideoHeight()));
        }
    }

    public final void sendLoadedEvent() {
        // Hands the stored surface to the new renderer before announcing it, so a surface
        // registered during loading is not lost.
        if (surfaceTexture != null) {
            Preconditions.acceptIfPresent(r -> r.setSurface(surfaceTexture), currentRenderer);
        }
        // The loaded event reports position 0 and the renderer duration.
        eventSink.accept(new VideoEvent(placementIdSupplier.get(), placementId, currentMedia.getTagResponse(), VerificationData.loaded, currentMedia.adData, currentAd, 0, getVideoHeight(), false));
        final AdResponse media = this.currentMedia;
        final BaseAdView view = sourceObservable.get();
        // autoplay flag: set when a view is attached or the tag config enables autoplay
        final int flags = view == null && (media == null || !media.getTagResponse().getTag().getConfig().getAutoplay()) ? 0 : 16;
        // With no view and no autoplay config the flags are 0 and playback waits for an explicit
        // start2; a view already attached gives 16 and playback starts at once.
        if (FlagUtils.hasFlag(flags, 16)) {
            start2();
        }
    }

    /**
     * Acts only while PLAYING: records the time, sends the pause event through onStateChanged and
     * pauses the renderer.
     */
    public void pauseForBackground() {
        if (PlayerState.PLAYING == state.value.get()) {
            lastPauseTime = System.currentTimeMillis();
            onStateChanged(PlayerState.PAUSED);
            Preconditions.acceptIfPresent(BaseAdRenderer::pause, currentRenderer);
        }
    }

    /**
     * Removes the view listener first so a view change during teardown cannot reattach a renderer.
     * clearTracking runs before reset because it may read the tag config of currentMedia, which
     * reset clears.
     */
    public final void release() {
        sourceObservable.removeListener(surfaceListener);
        releaseRenderer();
        if (surfaceTexture != null) {
            surfaceTexture.texture.release();
        }
        surfaceTexture = null;
        onStateChanged(PlayerState.RELEASED);
        sessionCounter.counter.incrementAndGet();
        Preconditions.acceptIfPresent(RendererWatchdog::cancel, rendererWatchdog);
        volumeMonitor.removeListener(volumeListener);
        clearTracking(false);
        reset();
    }

    public final void releaseRenderer() {
        Preconditions.acceptIfPresent(BaseAdRenderer::release, currentRenderer);
        currentRenderer = null;
    }

    /**
     * Stops playback while the renderer still exists, clears the per-ad flags and outdates pending
     * loads, then releases the renderer and clears the ad data.
     */
    public final void resetForNextAd() {
        stopPlayback();
        trackingStarted = false;
        completionFired = false;
        sessionCounter.counter.incrementAndGet();
        Preconditions.acceptIfPresent(RendererWatchdog::cancel, rendererWatchdog);
        releaseRenderer();
        reset();
    }


    /**
     * Runs only from READY or PAUSED; the PLAYING transition sends creativeView or resume, and the
     * renderer is reset and given the current audio state.
     */
    public final void start2() {
        Logger.i("FeedAdMediaPlayer", MessageBuilder.newBuilder("start() called in state ").append(Preconditions.mapOrDefault(state.value.get(), Enum::name, "")).toString());
        if (isStartable()) {
            Logger.i("FeedAdMediaPlayer", "start() content executed");
            onStateChanged(PlayerState.PLAYING);
            Preconditions.acceptIfPresent(this::initRenderer, currentRenderer);
            if (!trackingStarted) {
                trackAudibility();
                trackingStarted = true;
            }
            // Trackers and the ticker are created only when no ticker runs, so resuming from pause
            // adds no second set; the ticker starts at once and repeats 110 ms after each run
            // ends.
            if (progressExecutor == null) {
                this.trackers = createTrackers();
                for (ProgressListener tracker : trackers) {
                    progressTracker.addListener(tracker);
                }
                progressExecutor = Executors.newSingleThreadScheduledExecutor();
                progressExecutor.scheduleWithFixedDelay(new PlaybackTicker(), 0, 110, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Clears currentAd in every state; only PLAYING or PAUSED move to STOPPED and stop the
     * renderer; tracking is cleared without forcing completion.
     */
    public final void stopPlayback() {
        this.currentAd = null;
        if (state.value.get() != null && ArrayUtils.containsEnum(state.value.get(), new PlayerState[]{PlayerState.PLAYING, PlayerState.PAUSED})) {
            onStateChanged(PlayerState.STOPPED);
            Preconditions.acceptIfPresent(BaseAdRenderer::stop, currentRenderer);
        }
        clearTracking(false);
    }

    public final void trackAudibility() {
        final AudibilityMode mode = currentMedia.getTagResponse().getTag().getConfig().getAudibilityTrackingMode();
        boolean audible = Preconditions.mapOrDefault(volumeMonitor.get(), VisibilityTracker.AudioState::isAudible, false);
        // the tracking mode (by ordinal) decides the reported audibility
        final int ordinal = mode.ordinal();
        // Ordinal 1 keeps the measured audibility, 2 reports audible, 3 reports muted, and any
        // other ordinal keeps the measured value with the fullscreen flag set; e.g. ordinal 0
        // while muted sends mute with fullscreen true.
        boolean fullscreen = false;
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    fullscreen = true;
                } else {
                    audible = false;
                }
            } else {
                audible = true;
            }
        }
        if (currentMedia != null) {
            eventSink.accept(buildVideoEvent(audible ? VerificationData.unmute : VerificationData.mute, fullscreen));
        }
    }


    /**
     * Detaches and forgets the surface, so the next prepared renderer gets none.
     */
    public final void unregisterSurface() {
        Logger.i("FeedAdMediaPlayer", "unregister SurfaceTexture");
        Preconditions.acceptIfPresent(r -> r.setSurface(null), currentRenderer);
        surfaceTexture = null;
    }

    /**
     * Looks up the cache entry for placementId and, if one exists, stores it again with a fresh
     * size key; called on prepare, on reset and on each progress tick.
     */
    public final void fetchCachedAd() {
        final AdInfoProvider provider = AdCache.getInstance().lookup(placementId);
        Preconditions.acceptIfPresent(this::updateCache, provider);
    }


    /**
     * Clears the player before reporting, so the sink sees it already reset.
     */
    public final void onError(AdException e) {
        resetForNextAd();
        this.errorSink.accept(e);
    }

    /**
     * A skip sends a skip event with the current progress, only when a placement id and media
     * exist. A normal finish from PLAYING moves to COMPLETED and sets progress to (duration,
     * duration), e.g. (15000, 15000). Both paths then force completion on every tracker, notify
     * the sinks and reset for the next ad.
     */
    public final void finish(final boolean skip) {
        if (skip) {
            final String adPlacementId = placementIdSupplier.get();
            final MediaAsset ad = currentAd;
            final ProgressState.Progress current = progressTracker.getOrDefault(new ProgressState.Progress(0, 0));
            if (adPlacementId != null && currentMedia != null) {
                eventSink.accept(new VideoEvent(adPlacementId, placementId, currentMedia.getTagResponse(), VerificationData.skip, currentMedia.adData, ad, current.value, current.max, false));
            }
        } else {
            if (state.value.get() == PlayerState.PLAYING) {
                onStateChanged(PlayerState.COMPLETED);
                progressTracker.setValue(new ProgressState.Progress(getVideoHeight(), getVideoHeight()));
            }
        }
        clearTracking(true);
        finishedSink.accept(true);
        skipSink.accept(placementIdSupplier.get(), skip);
        resetForNextAd();
    }

    /**
     * true moves to PLAYING and false to PAUSED, only from one of those two states; this changes
     * state and sends events but does not call the renderer.
     */
    public final void setPlaybackPaused(boolean playing) {
        final PlayerState current = state.value.get();
        if (current == PlayerState.PLAYING || current == PlayerState.PAUSED) {
            onStateChanged(playing ? PlayerState.PLAYING : PlayerState.PAUSED);
        }
    }

    public final void load(ValueProvider<String> placementIdSupplier, AdResponse media, String adPlacementId, Runnable showCallback) {
        this.placementIdSupplier = placementIdSupplier;
        this.placementId = adPlacementId;
        // The token is taken before LOADING is set and the old renderer released.
        final CancellationToken token = sessionCounter.getAndInc();
        finishedSink.accept(true);
        onStateChanged(PlayerState.LOADING);
        releaseRenderer();
        // only the side effects of the lookup are needed
        AdRegistry.getInstance();
        // Cancels the watchdog before reporting a renderer error, so no retry or timeout follows
        // it.
        final Callback<AdException> sink2 = ex -> {
            rendererWatchdog.cancel();
            errorSink.accept(ex);
        };
        // The watchdog gets a retry action, which drops the current renderer and creates a new one
        // with a fresh token, and a timeout action that reports the load error; both are given a
        // main-thread Handler.
        rendererWatchdog = new RendererWatchdog(
                () -> {
                    Logger.e("FeedAdMediaPlayer", "preparing renderer failed");
                    if (currentRenderer != null) {
                        currentRenderer.release();
                        currentRenderer = null;
                    }
                    createRenderer(media, sessionCounter.getAndInc(), sink2, showCallback);
                },
                () -> sendLoadTimeoutError(placementIdSupplier, adPlacementId, media),
                new Handler(Looper.getMainLooper()));
        createRenderer(media, token, sink2, showCallback);
    }

    /**
     * Detaches each tracker from progress and calls onComplete when finalize is true or the tag
     * config asks for finalized tracking. The ticker is stopped with shutdownNow, which interrupts
     * a running tick; with neither trackers nor ticker nothing happens.
     */
    public final void clearTracking(boolean finalize) {
        if (trackers != null) {
            for (ProgressListener tracker : trackers) {
                progressTracker.removeListener(tracker);
                if (finalize || currentMedia.getTagResponse().getTag().getConfig().getFinalizeTracking()) {
                    tracker.onComplete();
                }
            }
            trackers = null;
        }
        if (progressExecutor != null) {
            progressExecutor.shutdownNow();
            progressExecutor = null;
        }
    }

    /**
     * One PositionTracker over the ad data, whose positions come back through onTrackerEvent.
     */
    public final List<ProgressListener> createTrackers() {
        return Collections.singletonList(new PositionTracker(currentMedia.adData, this::onTrackerEvent));
    }

    private void initRenderer(BaseAdRenderer renderer) {
        renderer.reset();
        renderer.applyAudioState(volumeMonitor.get());
    }

    /**
     * Clears the per-ad data before refreshing the cache, so the entry is stored again with the
     * null size key createKey returns.
     */
    public final void reset() {
        this.placementIdSupplier = () -> null;
        this.currentAd = null;
        this.currentMedia = null;
        fetchCachedAd();
        progressTracker.setValue(new ProgressState.Progress(0, 0));
    }

    /**
     * Ignored once RELEASED; null unregisters, anything else replaces the surface.
     */
    public final void setSurface(TextureSurface surfaceTexture) {
        if (state.value.get() != PlayerState.RELEASED) {
            if (surfaceTexture == null) {
                unregisterSurface();
            } else {
                setSurfaceTexture(surfaceTexture);
            }
        }
    }


    /**
     * Releases the renderer being prepared, ending its session so that a late prepare is ignored,
     * and reports a MediaUriException with code 402 and the error tracking URLs, or an empty list
     * when there are none. The 5000 is fixed text in the message.
     */
    private void sendLoadTimeoutError(ValueProvider<String> placementIdSupplier, String adPlacementId, AdResponse media) {
        if (currentRenderer != null) {
            currentRenderer.release();
            currentRenderer = null;
        }
        sessionCounter.counter.incrementAndGet();
        this.errorSink.accept(new MediaUriException(
                new IOException(String.format(Locale.ENGLISH, "media file did not load within %dms", 5000)),
                null, placementIdSupplier.get(),
                adPlacementId,
                media.getTagResponse(),
                Preconditions.mapOrDefault(media.adData.getVerificationsByState().get(VerificationData.error), FeedAdMediaPlayer::extractUrlList, Collections.emptyList()),
                402));
    }


    public final void createRenderer(AdResponse media, CancellationToken token, Callback<AdException> errorSink, Runnable showCallback) {
        // Reads currentRenderer when it runs, not the renderer built here, so after a retry it
        // adopts the newest one.
        final Runnable onPrepared = () -> onRendererPrepared(currentRenderer);
        try {
            currentRenderer = rendererFactory.createRenderer(
                    media,
                    context,
                    this.placementIdSupplier,
                    placementId,
                    this.finishedSink,
                    this::finish,
                    this::onError,
                    this.sourceObservable, this.eventSink,
                    showCallback,
                    this::sendFirstFrameEvent,
                    this.volumeMonitor,
                    this::setPlaybackPaused);
            currentRenderer.load(token, onPrepared, errorSink);
        } catch (AdException e) {
            // Factory and load failures go to the given errorSink, which from load also cancels
            // the watchdog.
            errorSink.accept(e);
        }

    }


    /**
     * Rebuilds the entry from the provider with the current size key and stores it under
     * placementId.
     */
    private void updateCache(AdInfoProvider adInfoProvider) {
        final AdCache cache = AdCache.getInstance();
        final CacheEntry entry = new CacheEntryBuilder(adInfoProvider)
                .viewSize(createKey())
                .build();
        cache.store(placementId, entry);
    }

    public boolean isStartable() {
        return state.value.get() != null && ArrayUtils.containsEnum(state.value.get(), new PlayerState[]{PlayerState.READY, PlayerState.PAUSED});
    }


    /**
     * Applies the new audio state to the renderer and, once media is loaded, sends mute or unmute
     * with fullscreen false.
     */
    public final void onVolumeChanged2(VisibilityTracker.AudioState audioState) {
        Preconditions.acceptIfPresent(r -> r.applyAudioState(audioState), currentRenderer);
        boolean audible = audioState.isAudible();
        if (currentMedia != null) {
            eventSink.accept(buildVideoEvent(audible ? VerificationData.unmute : VerificationData.mute, false));
        }
        Log.d("FeedAdMediaPlayer", "onVolumeChanged() called with: volState = [" + audioState + "]");
    }

    /**
     * stopPlayback moves PLAYING or PAUSED to STOPPED, then the state becomes COMPLETED; neither
     * transition sends an event. With an error, a ResumeTimeoutException carrying the VAST error
     * URLs goes to errorSink, which also sends a VastErrorEvent when URLs exist; otherwise
     * skipSink gets false.
     */
    public final void onPlaybackEnded(boolean hasError) {
        stopPlayback();
        onStateChanged(PlayerState.COMPLETED);
        clearTracking(false);
        finishedSink.accept(true);
        if (!hasError) {
            skipSink.accept(placementIdSupplier.get(), false);
        } else {
            errorSink.accept(new ResumeTimeoutException(placementIdSupplier.get(),
                    placementId,
                    currentMedia.getTagResponse(),
                    Preconditions.mapOrDefault(currentMedia.adData.getVerificationsByState().get(VerificationData.error), FeedAdMediaPlayer::extractUrls, Collections.emptyList())));
        }
        progressTracker.setValue(new ProgressState.Progress(0, 0));
    }

    /**
     * Maps each tracking target to its URL string; extractUrlList does the same.
     */
    public static List<String> extractUrls(List<UrlTarget> trackingUrls) {
        return Pipeline.of(trackingUrls).map(UrlTarget::getUrl).values;
    }

    /**
     * Called on each view change: with both a view and a current ad, reports the ad as rendered
     * and attaches the renderer.
     */
    public final void onAdLoaded(BaseAdView view) {
        if (view != null && currentAd != null) {
            renderedSink.accept(currentAd);
            Preconditions.acceptIfPresent(renderer -> renderer.attachTo(view), currentRenderer);
        }
    }


    /**
     * An equal surface is ignored, so the renderer is not handed the surface it already has.
     */
    public final void setSurfaceTexture(TextureSurface wrapper) {
        Logger.i("FeedAdMediaPlayer", "registering a new SurfaceTexture");
        if (!wrapper.equals(surfaceTexture)) {
            Logger.i("FeedAdMediaPlayer", "replacing player surface");
            surfaceTexture = wrapper;
            Preconditions.acceptIfPresent(r -> r.setSurface(wrapper), currentRenderer);
        }
    }


    /**
     * Turns a tracker position into a video event with the tracker's event type, ad data, position
     * and duration.
     */
    public final void onTrackerEvent(PositionTracker.Position pos) {
        final VideoEvent event = new VideoEvent(placementIdSupplier.get(),
                placementId,
                currentMedia.getTagResponse(),
                pos.event,
                pos.adData,
                currentAd,
                pos.position,
                pos.duration,
                false);
        eventSink.accept(event);
    }

    /**
     * Uses the current progress value, 0 when none, and the ad data duration cast to int; e.g.
     * progress 5000 of a 15000 ms ad gives position 5000, duration 15000.
     */
    public final VideoEvent buildVideoEvent(VerificationData type, boolean fullscreen) {
        final ProgressState.Progress progress = progressTracker.getOrDefault(new ProgressState.Progress(0, 0));
        return new VideoEvent(placementIdSupplier.get(), placementId, currentMedia.getTagResponse(), type, currentMedia.adData, currentAd, progress.value, (int) currentMedia.adData.getDuration(), fullscreen);
    }

    public static List<String> extractUrlList(List<UrlTarget> trackingUrls) {
        return Pipeline.of(trackingUrls).map(UrlTarget::getUrl).values;
    }

    /**
     * Runs on the executor thread; progress is posted to the UI dispatcher so listeners update
     * there.
     */
    public final class PlaybackTicker implements Runnable {

        private void publishProgress(int current, int max) {
            progressTracker.setValue(new ProgressState.Progress(current, max));
        }

        @Override
        public final void run() {
            // Skips ticks outside PLAYING, ticks with position 0 or duration at most 0, and ticks
            // where the renderer throws; e.g. position 5000 and duration 15000 publish
            // Progress(5000, 15000).
            if (state.value.get() != PlayerState.PLAYING) {
                return;
            }
            final int current;
            final int max;
            try {
                current = getVideoWidth();
                max = getVideoHeight();
                if (current == 0 || max <= 0) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            fetchCachedAd();
            UiDispatcher.post(() -> publishProgress(current, max));
        }
    }
}
