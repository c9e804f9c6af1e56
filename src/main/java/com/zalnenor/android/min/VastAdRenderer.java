/*
 * Renders a VAST creative inside a web view. load picks a VPAID or plain web view from the asset's
 * API framework and wires its error, loaded, click-out and event callbacks. It then sizes the view
 * from the asset and screen and places it in the current ad container. Once the web view reports a
 * player, pause, resume, mute, position and duration go to that player, and each call is a no-op
 * or uses a fallback while the player is null. Errors release the web view and player before being
 * mapped and reported, and VAST events become VideoEvents for the event consumer.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class VastAdRenderer extends BaseAdRenderer {

    /**
     * Source of the current ad view. load reads its value once and skips attaching when the value
     * is null.
     */
    public final Observable<BaseAdView> rendererContainerProvider;

    /**
     * Created in load as either a VpaidWebView or a WebViewAd; attachTo and release act on it.
     */
    public WebViewBase mWebView;

    public final Callback<Measurement> eventConsumer;

    public final Runnable clickOutListener;
    public final Runnable destroyListener;

    public final VisibilityTracker vastEventDispatcher;

    public final Callback<Boolean> accelerationListener;

    /**
     * Null until the web view's loaded callback fires, and null again after release. Every
     * playback method checks it before use.
     */
    public PlayableAd player;

    public VastAdRenderer(Context context,
                          MediaAsset asset,
                          VisibilityTracker eventDispatcher,
                          AdResponse adResponse,
                          Observable rendererContainerProvider,
                          Callback onLoaded,
                          Callback onCompleted,
                          Callback onError,
                          Callback eventConsumer,
                          Callback accelerationListener,
                          ValueProvider idProvider,
                          Runnable clickListener,
                          Runnable destroyListener,
                          String placementId
    ) {
        super(context, adResponse, asset, idProvider, placementId, onLoaded, onCompleted, onError);

        this.rendererContainerProvider = rendererContainerProvider;

        this.eventConsumer = eventConsumer;
        this.clickOutListener =clickListener;
        this.destroyListener =destroyListener;

        this.vastEventDispatcher = eventDispatcher;
        this.accelerationListener = accelerationListener;
    }

    @Override
    public final int getDuration() {
        // Before the player exists, the duration comes from the ad data and is cast to int.
        return player != null ? player.getDuration() : (int) adResponse.adData.getDuration();
    }

    @Override
    public final void load(CancellationToken token,
                           Runnable onPrepared,
                           Callback onError) {
        Tracer.get();

        final String vastTag = asset.getUri().toString();

        // Only the exact, case-sensitive string VPAID selects the VPAID web view; any other value,
        // null included, uses the plain web view.
        if ("VPAID".equals(this.asset.getApiFramework())) {
            mWebView = new VpaidWebView(context, adResponse, vastEventListener, idProvider, placementId, destroyListener, vastEventDispatcher, accelerationListener);
        } else {
            mWebView = new WebViewAd(context, adResponse, vastEventListener, destroyListener);
        }
        // Both the error and loaded listeners go through the cancellation token, so a callback
        // arriving after cancellation does nothing.
        mWebView.setOnErrorListener(exception -> {
            token.runIfActive(() -> {
                handleError(exception, vastTag, onError);
            });
        });
        mWebView.setOnLoadedListener(player -> {
            token.runIfActive(() -> {
                // The player is stored before onPrepared runs, so position, duration and playback
                // calls already reach it inside onPrepared. The playback state listener is told
                // false first.
                this.player = player;
                this.playbackStateListener.accept(false);
                Tracer.get();
                onPrepared.run();
            });
        });
        mWebView.setOnClickOutListener(clickOutListener);
        // Each VAST event type reported by the web view becomes a VideoEvent carrying the current
        // position and duration.
        mWebView.setOnVastEventListener(this::dispatchEvent);
        Map<String, String> stringStringMap = adResponse.getTagResponse().getTag().getConfig().getHeaderOverridesMap();
        // RequestStartedEvent is only sent when the tag asks for sampled reporting; it carries the
        // tag's header overrides.
        if(adResponse.getTagResponse().getReportingShouldSample()){
            eventConsumer.accept(new RequestStartedEvent(idProvider.get(),placementId,adResponse.getTagResponse(),stringStringMap,this.asset));
        }
        mWebView.mediaAsset = asset;
        // Asset width and height are converted from dp to pixels with the system display metrics.
        // For example, a 320 dp width on a density 2.0 screen gives 640 pixels. The full screen
        // size in pixels is passed as well.
        mWebView.viewBounds = new ScreenSpec(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, asset.getWidth(), Resources.getSystem().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, asset.getHeight(), Resources.getSystem().getDisplayMetrics()),
                asset.isScalable(),
                asset.isMaintainAspectRatio(),
                Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels);
        // Content is loaded before the view is attached. For a VPAID view this only stores the
        // asset until its bridge page is ready.
        mWebView.loadContent(asset);
        // Repeats attachTo's placement steps but does not set the force-hide volume flag. With no
        // container, the view stays detached until attachTo places it.
        BaseAdView adContainer = rendererContainerProvider.getValue();
        if (adContainer != null) {
            ViewGroup videoAdContainer = adContainer.getRendererContainer();

            View webView = mWebView;
            if (webView != null) {
                final ViewParent parentView = webView.getParent();
                // A view can have only one parent, so it is removed from any earlier parent before
                // addView. If removal throws but the view is detached anyway, the error is
                // ignored.
                if (parentView instanceof ViewGroup) {
                    // Detach the webview from parent
                    try {
                        ((ViewGroup) parentView).removeView(webView);
                    } catch (Throwable e) {
                        if (webView.getParent() != null) {
                            errorListener.accept(new SdkErrorInfo("could not detach webview from parent", e, idProvider.get(), placementId));
                            // If the view is still attached after a failed removal, the error is
                            // reported and load returns without adding it, since addView would
                            // throw for a view that has a parent.
                            return;
                        }
                    }
                }
                videoAdContainer.addView(mWebView);
                ViewGroup.LayoutParams viewlayoutParams = mWebView.getLayoutParams();
                // Centering only applies when the container produced FrameLayout params.
                if (viewlayoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewlayoutParams;
                    params.gravity = Gravity.CENTER;
                    mWebView.setLayoutParams(params);
                }
                mWebView.bringToFront();
            }
        }
    }

    @Override
    public final int getPosition() {
        // Position is 0 until a player exists.
        if (player != null) return player.getPosition();
        return 0;
    }

    @Override
    public final void pause() {
        Preconditions.acceptIfPresent(PlayableAd::pause, player);
    }

    @Override
    public final void resume() {
        Preconditions.acceptIfPresent(PlayableAd::start, player);
    }

    @Override
    public final void release() {
        // The web view is detached and disposed before the player is released. Clearing player
        // makes later playback calls no-ops.
        Preconditions.acceptIfPresent(this::detachWebView, mWebView);
        Preconditions.acceptIfPresent(PlayableAd::release, player);
        player = null;
    }

    @Override
    public final void mute() {
        Preconditions.acceptIfPresent(PlayableAd::mute, player);
    }

    private void detachWebView(WebViewBase webview) {
        final ViewParent parent = webview.getParent();
        if (parent instanceof ViewGroup) {
            // Detach the webview from parent
            try {
                ((ViewGroup) parent).removeView(webview);
            } catch (Throwable e) {
                // The failure is only reported when the view is still attached; dispose runs
                // either way.
                if (webview.getParent() != null) {
                    errorListener.accept(new SdkErrorInfo("could not detach webview from parent", e,idProvider.get(),placementId));
                }
            }
        }
        webview.dispose();
    }


    /**
     * Releases everything before reporting, then passes any non-AdException on wrapped as a
     * MediaUriException with code 405 and the creative's error tracking URLs.
     */
    private void handleError(Exception exception, String vastTag, Callback failedCallback) {

        Tracer.get();

        // Releasing first stops playback and removes the view before any listener hears of the
        // failure.
        release();

        final AdException mappedException;

        if (!(exception instanceof AdException)) {

            // vastTag is the asset URI string read at load time. A missing error entry in the
            // verification map gives an empty URL list.
            mappedException = new MediaUriException(exception, vastTag,idProvider.get(),placementId,adResponse.getTagResponse(),
                    Preconditions.mapOrDefault((List)adResponse.adData.getVerificationsByState().get(VerificationData.error),VastAdRenderer::extractUrls,Collections.emptyList()),405);
        } else {
            mappedException = (AdException) exception;
        }
        // The failure event is only sent for sampled tags, while the callback always receives the
        // mapped exception.
        if(adResponse.getTagResponse().getReportingShouldSample()) {
            eventConsumer.accept(new VastAssetFailedEvent(idProvider.get(), placementId, adResponse.getTagResponse(), asset, mappedException, mappedException.getReason()));
        }

        failedCallback.accept(mappedException);

    }

    /**
     * Maps UrlTarget entries to their URL strings for the error tracking list.
     */
    public static List extractUrls(List urlTargets) {

        return Pipeline.of(urlTargets).map((Mapper<UrlTarget, String>)UrlTarget::getUrl).values;
    }

    @Override
    public final void onVisibilityEvent(VisibilityTracker.Event event) {
        // Visibility events that arrive before the player exists, or after release, are dropped.
        if (this.player != null) {
            this.player.handleVastEvent(event);
        }
    }

    private void dispatchEvent(VerificationData eventType) {
        // Position and duration come from this renderer, so before a player exists they are 0 and
        // the ad data's duration. The last flag is always false here.
        eventConsumer.accept(new VideoEvent(idProvider.get(), placementId,
                adResponse.getTagResponse(), eventType, adResponse.adData, asset, getPosition(), getDuration(), false));
    }

    @Override
    public final void onPlaybackEvent(PlaybackEvent event) {
    }

    @Override
    public final void attachTo(BaseAdView adContainer) {
        // Unlike load, this method also asks the container to hide its volume control. If no web
        // view exists yet, nothing is added.
        adContainer.setForceHideVolumeControl(true);
        ViewGroup videoAdContainer = adContainer.getRendererContainer();

        View webView = mWebView;
        if (webView != null) {
            final ViewParent parentView = webView.getParent();
            if (parentView instanceof ViewGroup) {
                // Detach the webview from parent
                try {
                    ((ViewGroup) parentView).removeView(webView);
                } catch (Throwable e) {
                    // Same rule as in load: a view that stays attached after a failed removal is
                    // reported and not added.
                    if (webView.getParent() != null) {
                        errorListener.accept(new SdkErrorInfo("could not detach webview from parent", e,idProvider.get(),placementId));
                        return;
                    }
                }
            }
            videoAdContainer.addView(mWebView);
            ViewGroup.LayoutParams viewlayoutParams = mWebView.getLayoutParams();
            if (viewlayoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewlayoutParams;
                params.gravity = Gravity.CENTER;
                mWebView.setLayoutParams(params);
            }
            mWebView.bringToFront();
        }

    }
}
