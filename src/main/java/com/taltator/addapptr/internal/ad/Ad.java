package com.taltator.addapptr.internal.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taltator.addapptr.AATKitNetworkImpression;
import com.taltator.addapptr.AATKitReward;
import com.taltator.addapptr.internal.SupplyChainData;
import com.taltator.addapptr.internal.config.AdConfig;
import com.taltator.addapptr.internal.module.Logger;
import com.taltator.addapptr.internal.module.TargetingInformation;

/**
 * Base of every network adapter. The adapter reports through the notify methods from any thread,
 * any number of times; the base keeps the ad's state (loading, loaded, shown, done) and hands each
 * event that fits the state to the placement on the main thread, in order.
 */
public abstract class Ad {
    /**
     * NEW → LOADING → LOADED → SHOWN → DONE. Every notify checks the state, so events that don't
     * fit it are dropped.
     */
    enum State { NEW, LOADING, LOADED, SHOWN, DONE }

    /**
     * Every listener call is posted here, so the placement hears events on the main thread in the
     * order they were reported.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdConfig config;
    private Activity activity;
    private TargetingInformation targetingInformation;
    private SupplyChainData supplyChainData;
    private boolean muteVideoAds;
    /**
     * Written by unload and read by runnables on the main thread, which may race with adapter
     * threads.
     */
    private volatile AdInteractionListener interactionListener;
    private State state = State.NEW;
    /**
     * Set once show was attempted, so a later failure counts as a dismissal rather than an expiry.
     */
    private boolean showRequested;
    private boolean pausedWhileShown;

    public AdConfig getConfig() { return config; }

    public void setConfig(AdConfig config) { this.config = config; }

    public Activity getActivity() { return activity; }

    public void setActivity(Activity activity) { this.activity = activity; }

    public TargetingInformation getTargetingInformation() { return targetingInformation; }

    public void setTargetingInformation(TargetingInformation targetingInformation) { this.targetingInformation = targetingInformation; }

    public SupplyChainData getSupplyChainData() { return supplyChainData; }

    public void setSupplyChainData(SupplyChainData supplyChainData) { this.supplyChainData = supplyChainData; }

    public boolean isMuteVideoAds() { return muteVideoAds; }

    public void setMuteVideoAds(boolean muteVideoAds) { this.muteVideoAds = muteVideoAds; }

    public Handler getHandler() { return handler; }

    /** The price the network bid for this ad, when it tells one. */
    public double getPrice() { return 0.0; }

    /** The rule to report this ad under (a bidder may stand in for the rule it came from). */
    public AdConfig getConfigForReporting() { return config; }

    public void setInteractionListener(AdInteractionListener listener) { this.interactionListener = listener; }

    /** Whether unload drops the listener; adapters that still report after unloading answer false. */
    public boolean shouldClearInteractionListener() { return true; }

    public abstract void unloadInternal();

    /** The app's activity went to the background (e.g. behind a fullscreen ad). */
    public void pause() {
        synchronized (this) {
            // Covered also when a show was asked but not yet reported as shown, since the network
            // may cover the activity first.
            if (state == State.SHOWN || (state == State.LOADED && showRequested)) pausedWhileShown = true;
        }
    }

    /**
     * The app's activity came back: an ad that was shown and covered the activity is over, which
     * is how dismissal is noticed for networks that don't report it.
     */
    public void resume(Activity activity) {
        // The activity is updated even when nothing was dismissed.
        this.activity = activity;
        boolean dismissed;
        synchronized (this) {
            dismissed = state == State.SHOWN && pausedWhileShown;
        }
        if (dismissed) notifyDismissed();
    }

    public final void unload() {
        // Asked before unloadInternal, which resets what the adapter still waits for (e.g. a reward).
        boolean clearListener = shouldClearInteractionListener();
        try {
            unloadInternal();
        } catch (Exception e) {
            loge("Error unloading ad: " + e.getMessage());
        }
        synchronized (this) {
            state = State.DONE;
        }
        // Events already queued are dropped too, because post reads the listener only when it
        // runs.
        if (clearListener) interactionListener = null;
    }

    synchronized boolean isLoaded() { return state == State.LOADED; }

    /** Starts a load; a false answer counts as one failure (later duplicates are ignored). */
    final boolean startLoading(java.util.concurrent.Callable<Boolean> load) {
        synchronized (this) {
            // Set before the adapter starts, so a load it reports at once, inside the call, is
            // accepted.
            state = State.LOADING;
        }
        boolean started;
        try {
            // Null counts as false.
            started = Boolean.TRUE.equals(load.call());
        } catch (Exception e) {
            notifyListenerThatAdFailedToLoad(e.getMessage());
            return false;
        }
        // If the adapter already reported a failure itself, the state is DONE and this second
        // report is ignored.
        if (!started) notifyListenerThatAdFailedToLoad("Adapter could not start loading");
        return started;
    }

    /** Marks a show attempt; false when the adapter could not show. */
    final boolean startShowing(java.util.concurrent.Callable<Boolean> show) {
        synchronized (this) {
            // Only a loaded ad is handed to the adapter.
            if (state != State.LOADED) return false;
            // Set before the adapter runs, so a failure reported during show counts as a
            // dismissal.
            showRequested = true;
        }
        try {
            return Boolean.TRUE.equals(show.call());
        } catch (Exception e) {
            loge("Error showing ad: " + e.getMessage());
            return false;
        }
    }

    private void post(final Event event) {
        handler.post(() -> {
            // Read when it runs, not when posted: after unload, queued events go nowhere.
            AdInteractionListener listener = interactionListener;
            if (listener != null) event.send(listener);
        });
    }

    private interface Event {
        void send(AdInteractionListener listener);
    }

    public void notifyListenerThatAdWasLoaded() {
        synchronized (this) {
            // A late or repeated load report is ignored.
            if (state != State.LOADING) return;
            state = State.LOADED;
        }
        post(l -> l.onAdLoaded(this));
    }

    /**
     * A failure while loading ends the load; once loaded, it means the ad could not be shown or
     * played: a shown ad is over, a loaded one that was not shown yet is expired.
     */
    public void notifyListenerThatAdFailedToLoad(String message) {
        State before;
        synchronized (this) {
            before = state;
            // NEW and DONE stay as they are, and nothing is posted.
            if (state == State.LOADING || state == State.SHOWN || state == State.LOADED) state = State.DONE;
        }
        switch (before) {
            case LOADING:
                post(l -> l.onAdFailedToLoad(this, message));
                break;
            case SHOWN:
                post(l -> l.onAdDismissed(this));
                break;
            case LOADED:
                // Shown never reported, but a show was asked: dismissal lets the placement let go
                // of its shownAd.
                if (showRequested) post(l -> l.onAdDismissed(this));
                else post(l -> l.onAdExpired(this));
                break;
            default:
                break;
        }
    }

    public void notifyListenerThatAdWasClicked() {
        // Clicks, pauses, rewards and impressions are not checked against the state; they pass
        // until the listener is cleared.
        post(l -> l.onAdClicked(this));
    }

    public void notifyListenerPauseForAd() {
        post(l -> l.onPauseForAd(this));
    }

    public void notifyListenerThatAdIsShown() {
        synchronized (this) {
            // Shown only from LOADED; duplicates are ignored.
            if (state != State.LOADED) return;
            state = State.SHOWN;
        }
        post(l -> l.onAdShown(this));
    }

    /** Dismissal reported by the adapter when the activity-resume detection did not fire. */
    public void fallbackNotifyListenerThatAdWasDismissed() {
        notifyDismissed();
    }

    private void notifyDismissed() {
        synchronized (this) {
            // At most once: resume detection and the adapter's fallback may both fire, and the
            // second is ignored.
            if (state != State.SHOWN) return;
            state = State.DONE;
        }
        post(l -> l.onAdDismissed(this));
    }

    public void notifyListenerThatUserEarnedIncentive(AATKitReward reward) {
        post(l -> l.onUserEarnedIncentive(this, reward));
    }

    public void notifyListenerNetworkImpression(AATKitNetworkImpression impression) {
        post(l -> l.onNetworkImpression(this, impression));
    }

    public void notifyListenerThatAdExpired() {
        synchronized (this) {
            // Only a loaded, unshown ad can expire.
            if (state != State.LOADED) return;
            state = State.DONE;
        }
        post(l -> l.onAdExpired(this));
    }

    public void loge(String message) {
        if (Logger.isLoggable(Log.ERROR)) Logger.log(Log.ERROR, Logger.formatMessage(this, message));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + (config != null ? "(" + config.getNetwork() + ")" : "");
    }
}
