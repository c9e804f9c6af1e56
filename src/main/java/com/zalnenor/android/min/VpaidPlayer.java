/*
 * Drives a VPAID creative. Commands go out as JavaScript calls through WebViewBridge, while
 * VpaidJsBridge feeds back asset updates and creative events. The constructor registers both
 * listeners, and onAsset stores each update in the volatile state that the getters and start read.
 * release stops the ad and detaches the listeners.
 */
package com.zalnenor.android.min;

import android.content.Context;

/** Controls a VPAID creative through the bridge; its state follows the bridge's asset updates. */
public final class VpaidPlayer implements PlayableAd {
    public final Context context;
    public final VpaidJsBridge jsBridge;
    public final WebViewBridge webViewBridge;
    public final AdResponse adResponse;
    public final int bridgeVersion;
    public final ValueProvider<String> tagIdProvider;
    public final String placementId;
    public final Callback<Exception> errorListener;
    public final Callback<Boolean> completionListener;
    public final Runnable clickOutListener;
    public final Runnable onFinished;
    public final VisibilityTracker visibilityTracker;
    public final Callback<Boolean> accelerationListener;
    public final Callback<String> adEventHandler;
    /**
     * Must be non-null from construction on, since getDuration, getPosition and start dereference
     * it without checks.
     */
    public volatile VpaidAssetState state;

    @SuppressWarnings("unchecked")
    public VpaidPlayer(Context context, VpaidJsBridge jsBridge, WebViewBridge webViewBridge, AdResponse adResponse,
                       int bridgeVersion, ValueProvider tagIdProvider, String placementId, Callback errorListener,
                       Callback completionListener, Runnable clickOutListener, Runnable onFinished,
                       VisibilityTracker visibilityTracker, Callback accelerationListener, Callback<String> adEventHandler,
                       VpaidAssetState initial) {
        this.context = context;
        this.jsBridge = jsBridge;
        this.webViewBridge = webViewBridge;
        this.adResponse = adResponse;
        this.bridgeVersion = bridgeVersion;
        this.tagIdProvider = tagIdProvider;
        this.placementId = placementId;
        this.errorListener = errorListener;
        this.completionListener = completionListener;
        this.clickOutListener = clickOutListener;
        this.onFinished = onFinished;
        this.visibilityTracker = visibilityTracker;
        this.accelerationListener = accelerationListener;
        this.adEventHandler = adEventHandler;
        this.state = initial;
        jsBridge.setAssetListener(this::onAsset);
        jsBridge.setEventListener(event -> {
            // On a click-through, the click-out listener runs first. Then every event name,
            // including AdClickThru, is forwarded to adEventHandler, which must be non-null.
            if ("AdClickThru".equals(event.name) && clickOutListener != null) {
                clickOutListener.run();
            }
            adEventHandler.accept(event.name);
        });
    }

    private void onAsset(VpaidAssetState update) {
        state = update;
        // An update with an error goes to errorListener when one is set. Only otherwise is
        // completion checked, so an error update with no errorListener can still report
        // completion.
        if (update.error != null && errorListener != null) {
            errorListener.accept(new VpaidErrorEvent(update.error, tagIdProvider.get(), placementId, adResponse.getTagResponse()));
        } else if (update.complete || update.skipped) {
            // The argument is the skipped flag, so a skipped update reports true and a plain
            // completion reports false.
            completionListener.accept(update.skipped);
        }
    }

    /**
     * Negative values from the creative are clamped, so a duration of -2 reads as 0.
     */
    @Override public int getDuration() { return Math.max(0, state.duration); }
    @Override public int getPosition() { return Math.max(0, state.progress); }
    @Override public void pause() { webViewBridge.call("pauseAd"); }
    @Override public void start() { webViewBridge.call(state.paused ? "resumeAd" : "startAd"); }
    @Override public void mute() { webViewBridge.call("setAdVolume", "0"); }

    @Override
    public void release() {
        webViewBridge.call("stopAd");
        jsBridge.setAssetListener(null);
        jsBridge.setEventListener(null);
    }

    @Override
    public void handleVastEvent(VisibilityTracker.Event event) {
        // Only HIDDEN pauses the ad; every other visibility event resumes it.
        webViewBridge.call(event == VisibilityTracker.Event.HIDDEN ? "pauseAd" : "resumeAd");
    }
}
