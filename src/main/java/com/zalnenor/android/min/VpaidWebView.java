/*
 * Plays a VPAID creative in a web view through a JavaScript bridge, in two stages. The constructor
 * exposes a VpaidJsBridge to page scripts and loads the bridge page named by the tag response, and
 * the bridge's first asset update marks it loaded. setupBridge goes ahead only once both that has
 * happened and loadContent has supplied an asset, whichever comes last. At that point it swaps in
 * a client that opens clicks externally and asks the page to load the creative. Later asset
 * updates either finish the ad, report its error or, in the ready state, create a VpaidPlayer for
 * the loaded listener.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.util.Locale;

public final class VpaidWebView extends WebViewBase {

    public final ValueProvider<String> tagIdProvider;
    public final String placementId;
    public final Runnable onFinished;

    public final VisibilityTracker visibilityTracker;
    public final Callback<Boolean> accelerationListener;

    /**
     * Passed unchanged to each VpaidPlayer.
     */
    public final int bridgeVersion = 77;
    /**
     * Main-thread handler shared with the bridge, so bridge listeners run on the UI thread;
     * dispose clears its queue.
     */
    public final Handler mainHandler;

    public VpaidJsBridge jsBridge;

    public MediaAsset asset;


    /**
     * Set once the bridge page sends its first asset update; setupBridge waits for it.
     */
    public boolean bridgeLoaded = false;

    public VpaidWebView(final Context context,
                 AdResponse response,
                 final Callback vastEventListener,
                 ValueProvider tagIdProvider,
                 String placementId,
                 Runnable onFinished,
                 VisibilityTracker visibilityTracker,
                 Callback accelerationListener) {
        super(context, response, vastEventListener);
        this.tagIdProvider = tagIdProvider;
        this.placementId = placementId;
        this.onFinished = onFinished;
        this.visibilityTracker = visibilityTracker;
        this.accelerationListener = accelerationListener;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The bridge page starts loading during construction, before any asset is known.
        loadBridge();
    }

    @Override
    public final void loadContent(MediaAsset asset) {


        this.asset = asset;
        // Whichever of this call and onBridgeReady comes second is the one whose setupBridge call
        // proceeds.
        setupBridge();
    }

    public final void setupBridge() {

        if (bridgeLoaded && asset != null) {

            // This client replaces the one used for loading the bridge, so page errors now become
            // VpaidErrorEvents.
            setWebViewClient(new WebViewClient() {
                @Override
                public final void onReceivedError(WebView view, int errorCode, String description,
                                            String failingUrl) {
                    if (errorListener != null) {

                        errorListener.accept(new VpaidErrorEvent(description, tagIdProvider.get(), placementId, adResponse.getTagResponse()));
                    }
                }

                @Override
                public final boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Every navigation counts as a click-out. The listener is told, and the URL is
                    // sent to an external browsable activity in a new task. Returning true keeps
                    // the web view on its page. A failed launch, such as no app for the URL, is
                    // ignored.
                    if (clickOutListener != null) {

                        clickOutListener.run();
                    }

                    try {

                        getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                        .addCategory(Intent.CATEGORY_BROWSABLE)
                                        .setComponent(null)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception ignored) {

                    }

                    return true;
                }
            });

            VpaidJsBridge bridge = this.jsBridge;
            if (bridge == null) {
                if (errorListener != null) {

                    errorListener.accept(new SdkErrorInfo("no jsToNative bridge", null,
                            tagIdProvider.get(), placementId));
                }
                return;
            }

            // The same WebViewBridge is shared by every later asset update and by any VpaidPlayer
            // created from one.
            WebViewBridge webViewBridge = new WebViewBridge(VpaidWebView.this);

            bridge.setErrorListener(errorListener);
            // Replaces onBridgeReady as the asset listener, so all later asset updates go to
            // handleVpaidAsset.
            bridge.setAssetListener(assetEvent -> {
                handleVpaidAsset(bridge, webViewBridge, assetEvent);
            });
            // Only VastAd data carries ad parameters. Otherwise, or when they are null, an empty
            // string is sent along with the URI and the tag's VPAID timeout.
            final String adParameters = adResponse.adData instanceof VastAd ? ((VastAd) adResponse.adData).adParameters : null;
            webViewBridge.loadContent(asset.getUri().toString(),adResponse.getTagResponse().getTag().getVpaidTimeout(),adParameters!=null?adParameters:"");
        }
    }

    public final void loadBridge() {

        final VpaidJsBridge vpaidJsBridge = new VpaidJsBridge(mainHandler);
        jsBridge = vpaidJsBridge;
        // The bridge is added under the name FAVpaidApi before the page loads, because an added
        // interface only becomes visible to scripts from the next page load.
        this.addJavascriptInterface(vpaidJsBridge, "FAVpaidApi");

        // Temporary client used only while the bridge page loads. Errors are wrapped in an
        // IOException that includes the description, code and URL.
        this.setWebViewClient(new WebViewClient() {
            @Override
            public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                if (errorListener != null) {

                    errorListener.accept(new IOException(
                            String.format(Locale.getDefault(), "Failed loading VPAID Bridge: %s (%d) (%s)",
                                    description, errorCode, failingUrl)));
                }
            }
        });

        final String bridge = adResponse.getTagResponse().getVpaidBridgeUrl();
        if (bridge != null) {
            // The first asset update from the bridge page serves as its ready signal.
            vpaidJsBridge.setAssetListener(this::onBridgeReady);
            loadUrl(bridge);
        } else {
            // Without a bridge URL nothing loads, bridgeLoaded stays false, and setupBridge never
            // goes past its first check.
            if (errorListener != null) {
                errorListener.accept(new SdkErrorInfo("no VPAID Bridge set for VPAID tag", null,
                        tagIdProvider.get(), placementId));
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // VPAID needs a hardware-accelerated window, so its absence is reported once the view is
        // attached.
        if (!isHardwareAccelerated()) {
            if (errorListener != null) {
                errorListener.accept(new VpaidErrorEvent("VPAID cannot play without hardware acceleration", tagIdProvider.get(), placementId, adResponse.getTagResponse()));
            }
        }
    }

    @Override
    public final void dispose() {
        // Listeners are cleared and queued handler tasks removed before destroy, so no posted
        // bridge message reaches a destroyed view.
        if (jsBridge != null) {
            jsBridge.setAssetListener(null);
            jsBridge.setEventListener(null);
            jsBridge.setErrorListener(null);
        }
        mainHandler.removeCallbacksAndMessages(null);
        destroy();
    }

    private void onBridgeReady(VpaidAssetState event) {

        // Clearing the listener first makes this run only once. setupBridge then proceeds if the
        // asset is already set.
        this.jsBridge.setAssetListener(null);
        bridgeLoaded = true;
        setupBridge();
    }

    private void handleVpaidAsset(VpaidJsBridge bridge, WebViewBridge webViewBridge, VpaidAssetState event) {

        boolean startMoPubVideo = false;
        boolean hasErrors = false;

        // The ad counts as finished when progress reaches a positive duration or complete is set.
        // For example, duration 30 with progress 30 finishes, while duration 0 finishes only
        // through complete. With no error text, the completion listener receives the skipped flag.
        if ((event.duration > 0 && event.progress >= event.duration) || event.complete) {
            if (TextUtils.isEmpty(event.error)) {
                completionListener.accept(event.skipped);
                startMoPubVideo = true;
            }
        }

        Callback<String> errorCallback = error -> {
            if (errorListener != null) {
                errorListener.accept(new VpaidErrorEvent(error, tagIdProvider.get(), placementId, adResponse.getTagResponse()));
            }
        };

        // The same finished state with error text reports that error instead; either outcome ends
        // handling of this update.
        if ((event.duration > 0 && event.progress >= event.duration) || event.complete) {
            if (!TextUtils.isEmpty(event.error)) {
                errorCallback.accept(event.error);
                hasErrors = true;
            }
        }

        if (startMoPubVideo || hasErrors) {
            return;
        }


        // Only the ready playback state creates a player. Each such update builds a new
        // VpaidPlayer and passes it to the loaded listener when one is set.
        if ("ready".equals(event.playbackState)) {
            VpaidPlayer videoPlayer =
                    new VpaidPlayer(getContext(),bridge,webViewBridge,adResponse, bridgeVersion,tagIdProvider,placementId,errorListener,completionListener,clickOutListener,onFinished, visibilityTracker, accelerationListener, this::handleAdEvent, event);
            Callback<PlayableAd> listener = loadedListener;
            if (listener != null) {
                listener.accept(videoPlayer);
            }
        }
    }

    /**
     * Maps four VPAID user events to VAST event types and ignores any other name. A null name
     * would make the string switch throw NullPointerException.
     */
    public final void handleAdEvent(String eventName) {

        if (vastEventListener == null) {
            return;
        }

        switch (eventName) {
            case "AdUserClose":
                vastEventListener.accept(VerificationData.close);
                break;
            case "AdInteraction":
                vastEventListener.accept(VerificationData.otherAdInteraction);
                break;
            case "AdUserMinimize":
                vastEventListener.accept(VerificationData.collapse);
                break;
            case "AdUserAcceptInvitation":
                vastEventListener.accept(VerificationData.acceptInvitation);
                break;
        }

    }
}
