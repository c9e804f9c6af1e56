/*
 * Drives one standalone ad request to a single outcome. start() checks that the SDK is initialized
 * and claims the placement in the cooldown checker, then builds a loader whose callbacks route
 * back here. Each loader result and cancel() release the placement again. Success and failure go
 * to the SDK-wide listeners and then to the request's own listener, and once canceled is set,
 * loader results are dropped.
 */
package com.zalnenor.android.core;

import android.content.Context;

import com.zalnenor.android.FeedAdSdkOptions;
import com.zalnenor.android.InterstitialAdPresenter;
import com.zalnenor.android.InterstitialAdRequestListener;
import com.zalnenor.android.RequestOptions;
import com.zalnenor.android.StandaloneAdRequestListener;
import com.zalnenor.android.min.AdError2;
import com.zalnenor.android.min.AdException;
import com.zalnenor.android.min.AdResponse;
import com.zalnenor.android.min.AdType;
import com.zalnenor.android.min.CooldownChecker;
import com.zalnenor.android.min.NativeAdFactory;
import com.zalnenor.android.min.NativeAdLoader;
import com.zalnenor.android.min.SdkErrorInfo;
import com.zalnenor.android.min.TagResultFactory;

import java.util.UUID;

/** A request for one standalone ad (e.g. an interstitial) of a placement. */
public abstract class BaseAdRequest {
    public final Context context;
    public final String placementId;
    public final CooldownChecker cooldownChecker;
    public final StandaloneAdRequestListener listener;
    public final RequestOptions requestOptions;
    public final FeedAdSdkOptions options;
    /**
     * A fresh random id per request object, passed to the loader and to errors.
     */
    public final String requestId = UUID.randomUUID().toString();
    /**
     * Stays null until start() gets past both checks.
     */
    public NativeAdLoader loader;
    /**
     * Written by cancel() and read by the loader callbacks; volatile makes the write visible to
     * whichever thread runs them.
     */
    public volatile boolean canceled;

    public BaseAdRequest(Context context, String placementId, CooldownChecker cooldownChecker,
                         StandaloneAdRequestListener listener, RequestOptions requestOptions, FeedAdSdkOptions options) {
        this.context = context;
        this.placementId = placementId;
        this.cooldownChecker = cooldownChecker;
        this.listener = listener;
        this.requestOptions = requestOptions;
        this.options = options;
    }

    public abstract AdType getAdType();

    public void start() {
        SdkState state = SdkState.getInstance();
        if (!state.initialized) {
            fail(new SdkErrorInfo("the SDK is not initialized", null, placementId, requestId));
            return;
        }
        // When the checker refuses the placement, the request fails without loading and without
        // having claimed it, so nothing is released.
        if (!cooldownChecker.start(placementId)) {
            fail(new SdkErrorInfo("a request for this placement is already running", null, placementId, requestId));
            return;
        }
        // The options are passed as suppliers, read when the factory needs them rather than now.
        NativeAdFactory factory = new NativeAdFactory(context.getApplicationContext(), getAdType(), new TagResultFactory(),
                t -> t, () -> requestOptions, () -> state.executor, () -> options);
        loader = factory.createLoader(this::onLoaded, this::onFailed);
        loader.load(placementId, requestId);
    }

    private void onLoaded(AdResponse response) {
        // Released before the cancel check, so a canceled request still frees its placement.
        cooldownChecker.end(placementId);
        if (canceled) {
            return;
        }
        SdkState.getInstance().listeners.onAdLoaded(placementId);
        // Only interstitial listeners get a presenter; other listeners hear only of errors.
        if (listener instanceof InterstitialAdRequestListener) {
            ((InterstitialAdRequestListener) listener).onAdLoaded(new InterstitialAdPresenter(placementId, requestId, response));
        }
    }

    private void onFailed(AdException e) {
        cooldownChecker.end(placementId);
        if (!canceled) {
            fail(e);
        }
    }

    private void fail(AdException e) {
        AdError2 error = new AdError2(e);
        SdkState.getInstance().listeners.onError(placementId, error);
        listener.onError(error);
    }

    public void cancel() {
        canceled = true;
        if (loader != null) {
            loader.cancel();
        }
        cooldownChecker.end(placementId);
    }
}
