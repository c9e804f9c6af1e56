/*
 * Runs one ad placement from build to teardown. start wires remote config, the environment JSON, a
 * volume observer and two device ID tasks, and the first loadAd is posted only after both ID tasks
 * have reported. loadAd resets the retry and failure state and posts a ServerRequestTask on the
 * main-thread handler. requestServer sends a GET built from the ad unit, size and targeting, and
 * renderAd puts adHtml into a new VisxAdView inside a fresh container and wrapper. stop sets
 * stopped, which makes requestServer, renderAd and late page callbacks return early until the next
 * loadAd.
 */
package com.zendelia.visx.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iab.omid.library.yoc.adsession.AdSession;
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer;
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainerCallbackImpl;
import com.zendelia.visx.sdk.adview.container.VisxContainerWrapperView;
import com.zendelia.visx.sdk.adview.effect.DynamicUiListener;
import com.zendelia.visx.sdk.adview.effect.DynamicViewHandler;
import com.zendelia.visx.sdk.adview.effect.ManualUnderstitialHandler;
import com.zendelia.visx.sdk.adview.effect.StickyHandler;
import com.zendelia.visx.sdk.adview.effect.UnderstitialHandler;
import com.zendelia.visx.sdk.adview.modal.VisxInterstitialActivity;
import com.zendelia.visx.sdk.adview.tracker.ActionTracker;
import com.zendelia.visx.sdk.adview.tracker.InternalActionTrackerImpl;
import com.zendelia.visx.sdk.adview.tracker.VisxCallbacks;
import com.zendelia.visx.sdk.adview.webview.CustomWebChromeClient;
import com.zendelia.visx.sdk.adview.webview.VisxAdView;
import com.zendelia.visx.sdk.connection.BaseNetworkManager;
import com.zendelia.visx.sdk.connection.HttpConnection;
import com.zendelia.visx.sdk.connection.ServerRequestTask;
import com.zendelia.visx.sdk.javascriptbridge.JavaScriptBridge;
import com.zendelia.visx.sdk.javascriptbridge.VisxBridgeHandler;
import com.zendelia.visx.sdk.logger.VisxRemoteLogger;
import com.zendelia.visx.sdk.mediation.backfilling.BackfillingMediationHandler;
import com.zendelia.visx.sdk.mraid.close.CloseEventRegion;
import com.zendelia.visx.sdk.mraid.orientation.OrientationPropertyHandler;
import com.zendelia.visx.sdk.mraid.properties.MraidProperties;
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler;
import com.zendelia.visx.sdk.util.JSONEnv;
import com.zendelia.visx.sdk.util.ad.AdSize;
import com.zendelia.visx.sdk.util.ad.PlacementType;
import com.zendelia.visx.sdk.util.id.AdvertisingIDTask;
import com.zendelia.visx.sdk.util.id.AppSetIDTask;
import com.zendelia.visx.sdk.util.media.MediaVolumeHelper;
import com.zendelia.visx.sdk.util.omsdk.OMSDKUtil;
import com.zendelia.visx.sdk.util.targeting.VISXAdTargeting;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The engine behind {@link VisxAdManager}: owns the views, the JavaScript bridge, the trackers and the
 * request/retry/expiry cycle of one placement.
 */
public class VisxAdSDKManager extends VisxAdManager {
    public static final String TAG = "VisxAdSDKManager";
    /** Ad server base URL; the ad unit and targeting go in the query. */
    public static final String AD_SERVER_URL = "https://t.adserver.example/ad";
    /**
     * Number of request attempts that each loadAd grants. loadAd resets remainingTries to this
     * value, and other code reads and changes the count through getRemainingTries and
     * setRemainingTries.
     */
    static final int MAX_TRIES = 3;

    /** Expanded containers by ad key. */
    public static final Map<String, VisxAdViewContainer> expandedAdContainers = new HashMap<>();
    /** Host contexts of modal placements (storePicture needs an Activity there). */
    public static final Map<String, Context> contextMap = new HashMap<>();
    /**
     * Static and keyed by ad unit id, so two interstitial placements with the same ad unit share
     * one slot and the later render wins. releaseViews removes an entry only while it still points
     * to this instance's container.
     */
    private static final Map<String, VisxAdViewContainer> interstitialViews = new HashMap<>();

    /**
     * Returns null when no interstitial with this ad unit has been rendered, or after its entry
     * was released.
     */
    public static VisxAdViewContainer getInterstitialView(String adUnitId) {
        return interstitialViews.get(adUnitId);
    }

    // --- configuration ---
    private final Context context;
    private final VisxCallbacks callbacks;
    private final String adUnitId;
    private final AdSize adSize;
    private final boolean fixedSize;
    private final View anchor;
    private final int interstitialBackground;
    /**
     * Holds the ad unit id (the constructor copies it); start creates a RemoteConfigHandler only
     * when it is non-empty.
     */
    public final String mBuildConfig;
    public PlacementType placementType;
    public final boolean isInterstitial;
    /**
     * Starts equal to isInterstitial but, unlike it, is mutable.
     */
    public boolean modalInterstitial;
    /**
     * Makes showModalInterstitial start the activity at most once per load; loadAd clears it.
     */
    public boolean modalShown;
    public boolean isSticky;
    public boolean isInlineSticky;
    public boolean isMediation;
    public boolean isFullscreen;
    public boolean useApiSize;
    public int apiWidth;
    public int apiHeight;
    public boolean headerBiddingEnabled;
    public boolean extendedExpiration;
    public HashMap<String, String> targetingParams = new HashMap<>();
    public String appSetId;
    private String advertisingId;
    private boolean limitAdTrackingEnabled;
    private boolean trackingAllowed;
    /**
     * Counts onIdTaskFinished reports; it is only touched inside that synchronized method.
     */
    private int idTasksFinished;
    /**
     * Stops a second automatic first load if more than two reports arrive or a report comes after
     * loadAd was already posted.
     */
    private boolean started;
    /**
     * Set by stop and cleared by loadAd. requestServer, renderAd, onPageFinished and
     * getVisxAdViewContainer all check it.
     */
    private boolean stopped;

    // --- trackers ---
    private final InternalActionTrackerImpl internalTracker;
    /**
     * Filled once in start; a failure there is logged and the partly filled object stays in use.
     */
    public final JSONEnv jsonEnv = new JSONEnv();
    private BackfillingMediationHandler backfillingHandler;
    public HeaderBiddingHandler headerBiddingHandler;
    public final AdSizeHolder adSizeHolder = new AdSizeHolder();
    public final SizeProperties sizeProperties = new SizeProperties();

    // --- views ---
    private VisxAdView visxAdView;
    /** The container of the ad view (read as a property; getAdContainer() is the outer wrapper). */
    public VisxAdViewContainer adContainer;
    private VisxContainerWrapperView containerWrapper;
    public JavaScriptBridge javaScriptBridge;
    public CloseEventRegion closeEventRegion;
    public OrientationPropertyHandler orientationPropertyHandler;
    public StickyHandler stickyHandler;
    public ManualUnderstitialHandler manualUnderstitialHandler;
    public AudioFocusHandler audioFocusHandler;
    public AdSession adSession;
    private DynamicViewHandler dynamicViewHandler;
    private MediaVolumeHelper.SettingsContentObserver volumeObserver;

    // --- MRAID state and sizes ---
    public MraidProperties.State mraidState = MraidProperties.State.LOADING;
    public MraidProperties.ExpandProperties expandProperties;
    public int currentWidth;
    public int currentHeight;
    public int initialWidth;
    public int initialHeight;
    /**
     * A value of -1 means no override; getMaxHeight uses it, as dp, only when it is positive.
     */
    public int maxHeightOverride = -1;
    public int viewportWidth;
    public int viewportHeight;
    public int adWidth;
    public int adHeight;
    public int adViewWidth;
    public int adViewHeight;
    public int publisherWidth;
    public int publisherHeight;
    public boolean publisherSizeFallback;
    /**
     * Two vertical offsets, handed as this same array to each UnderstitialHandler that
     * updateAnchorView creates.
     */
    public int[] verticalOffsets = new int[]{0, 0};
    public Size containerSize = new Size(0, 0);
    public int anchorHeightOffset;
    public int stickyOffset;
    private String currentEffect = "";

    // --- loading ---
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A separate main-thread handler, cleared by loadAd and stop together with the one above.
     */
    public Handler expirationHandler = new Handler(Looper.getMainLooper());
    /**
     * The ServerRequestTask posted by the latest loadAd; stop sets it to null.
     */
    public Runnable retryRunnable;
    private int remainingTries = MAX_TRIES;
    public boolean loadFailed;
    /**
     * Markup of the current creative; renderAd does nothing while it is null.
     */
    public String adHtml;

    /**
     * The builder's adSize drives both the placement type and the starting sizes. For example, an
     * AdSize of 320x50 sets adViewWidth and publisherWidth to 320 and both heights to 50; with no
     * adSize they all stay 0.
     */
    VisxAdSDKManager(Builder b) {
        context = b.context;
        // The empty anonymous implementation keeps callbacks non-null, so the callback calls in
        // this class need no null check.
        callbacks = b.callback != null ? b.callback : new VisxCallbacks() {};
        adUnitId = b.adUnitId;
        adSize = b.adSize;
        fixedSize = b.fixedSize;
        anchor = b.anchorView;
        interstitialBackground = b.interstitialBackground;
        // An interstitial comes either from the builder flag or from an AdSize whose placement
        // type is INTERSTITIAL.
        isInterstitial = b.interstitial || (b.adSize != null && b.adSize.getPlacementType() == PlacementType.INTERSTITIAL);
        modalInterstitial = isInterstitial;
        placementType = isInterstitial ? PlacementType.INTERSTITIAL : PlacementType.INLINE;
        mBuildConfig = adUnitId;
        if (adSize != null) {
            adViewWidth = publisherWidth = adSize.getWidth();
            adViewHeight = publisherHeight = adSize.getHeight();
        }
        internalTracker = new InternalActionTrackerImpl(this);
        // This first bridge is replaced by a new one on every renderAd.
        javaScriptBridge = new JavaScriptBridge(this);
    }

    /** Wiring done once at build: remote config, environment, volume observer, device ID tasks. */
    void start() {
        if (!mBuildConfig.isEmpty()) {
            RemoteConfigHandler.Companion.assignInstance(new RemoteConfigHandler(context.getApplicationContext(), mBuildConfig));
        }
        // A failing environment only logs a warning, so build still returns a working manager.
        try {
            jsonEnv.populate(this);
        } catch (Exception e) {
            android.util.Log.w(TAG, "environment incomplete: " + e);
        }
        audioFocusHandler = new AudioFocusHandler(context);
        // The observer is registered on all of Settings.System with descendants and runs on the
        // main handler; stop unregisters it.
        volumeObserver = new MediaVolumeHelper.SettingsContentObserver(handler, new VisxAdSDKManagerMediaVolumeObserver(this));
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        AdvertisingIDTask.INSTANCE.fetchAdvertisingId(this);
        AppSetIDTask.INSTANCE.fetchAppSetId(this);
    }

    /** Each ID task reports once; the first load starts when both have. */
    public synchronized void onIdTaskFinished() {
        idTasksFinished++;
        if (idTasksFinished == 2 && !started) {
            started = true;
            handler.post(this::loadAd);
        }
    }

    /**
     * Also reached through reload. Clearing the handlers first keeps an older retry or a
     * still-pending first load from running next to the new request.
     */
    @Override
    public void loadAd() {
        stopped = false;
        handler.removeCallbacksAndMessages(null);
        expirationHandler.removeCallbacksAndMessages(null);
        remainingTries = MAX_TRIES;
        loadFailed = false;
        modalShown = false;
        // Clears the valid-size flag before the tracker hears of the new request.
        internalTracker.setHasValidSize(false);
        internalTracker.onAdRequestStarted(this);
        retryRunnable = new ServerRequestTask(this);
        // Posted rather than run, so the request starts on the main thread, which requestServer
        // needs.
        handler.post(retryRunnable);
    }

    /** Builds the ad URL from the ad unit and the targeting and sends the GET. Main thread only (targeting builds a WebView). */
    public void requestServer() throws android.content.pm.PackageManager.NameNotFoundException {
        if (stopped) return;
        // Targeting is rebuilt on every request and replaces the public map.
        targetingParams = new VISXAdTargeting().getTargeting(this);
        // A system property with this name overrides the base URL; the separator on the next line
        // handles a base that already has a query.
        StringBuilder url = new StringBuilder(System.getProperty("visx.ad.url", AD_SERVER_URL));
        url.append(url.indexOf("?") < 0 ? '?' : '&').append("auid=").append(encode(adUnitId));
        if (adSize != null) {
            url.append("&sizes=").append(adSize.getWidth()).append('x').append(adSize.getHeight());
        }
        for (Map.Entry<String, String> e : targetingParams.entrySet()) {
            url.append('&').append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        // The response goes to a handler that holds this manager; this method returns without
        // waiting for it.
        new HttpConnection(new BaseNetworkManager.VISXAdUnitIDResponseHandler(this))
                .enqueue(HttpConnection.HttpMethod.GET, url.toString(), null);
    }

    /**
     * Null becomes an empty string. UTF-8 is a charset every Java runtime must support, so the
     * checked exception is only wrapped.
     */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Renders adHtml in a fresh VisxAdView inside the container and wrapper. */
    public void renderAd() {
        if (stopped || adHtml == null) return;
        releaseViews();
        // VisxBridgeHandler is a process-wide singleton, and it is reset on every render of any
        // placement.
        VisxBridgeHandler.INSTANCE.reset();
        mraidState = MraidProperties.State.LOADING;
        javaScriptBridge = new JavaScriptBridge(this);
        createContainer();
        visxAdView = new VisxAdView(context, javaScriptBridge, this);
        visxAdView.setId(View.generateViewId());
        visxAdView.setWebChromeClient(new CustomWebChromeClient(this));
        visxAdView.setWebViewClient(new WebViewClient() {
            // Per client, and so per rendered view. onPageFinished can fire more than once, and
            // only the first call counts.
            private boolean finished;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A WebView that a later renderAd has replaced no longer equals visxAdView, so its
                // late callbacks are dropped.
                if (finished || stopped || view != visxAdView) return;
                finished = true;
                mraidState = MraidProperties.State.DEFAULT;
                visxAdView.setVisibility(View.VISIBLE);
                visxAdView.setState(mraidState);
                internalTracker.onAdLoadingFinished(VisxAdSDKManager.this, "Ad loaded");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // a navigation of the creative is a click: it opens in the browser
                internalTracker.onAdClicked();
                callbacks.onAdClicked();
                // NEW_TASK is needed because context may be a non-Activity context.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    android.util.Log.w(TAG, "no app can open the link: " + e);
                    return true;
                }
                callbacks.onAdLeftApplication();
                return true;
            }
        });
        closeEventRegion = new CloseEventRegion(context);
        // The lambda reads the javaScriptBridge field when the click happens, so it uses whichever
        // bridge is current then.
        closeEventRegion.setOnClickListener(v -> javaScriptBridge.close());
        closeEventRegion.setCloseRegionActive(false);
        orientationPropertyHandler = new OrientationPropertyHandler(this);
        // A size from the server (adWidth/adHeight) wins over the builder size. For example, with
        // adWidth 0, adViewWidth 320 and density 2.0, the inline view is 640 px wide.
        int w = adWidth > 0 ? adWidth : adViewWidth;
        int h = adHeight > 0 ? adHeight : adViewHeight;
        initialWidth = currentWidth = w;
        initialHeight = currentHeight = h;
        float density = getDensity();
        adContainer.addCustomView(visxAdView);
        adContainer.addView(closeEventRegion);
        // Interstitials fill their parent and are stored for the modal activity; inline ads get a
        // fixed pixel size from the dp values.
        if (isInterstitial) {
            visxAdView.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            interstitialViews.put(adUnitId, adContainer);
            // Always stored under one fixed key, so the latest interstitial render replaces any
            // earlier context.
            contextMap.put("context.key", context);
        } else {
            visxAdView.setLayoutParams(new android.widget.RelativeLayout.LayoutParams((int) (w * density), (int) (h * density)));
            adContainer.getLayoutParams().height = (int) (h * density);
        }
        String html = OMSDKUtil.injectScriptIntoHtml(this, adHtml);
        // Relative references in the creative resolve under this asset folder (see
        // MRAID_BASE_URL).
        visxAdView.loadDataWithBaseURL(MRAID_BASE_URL, html, "text/html", "UTF-8", null);
    }

    /** A fresh wrapper and container for the next ad (an HTML creative or a mediation adapter's view). */
    private void createContainer() {
        containerWrapper = new VisxContainerWrapperView(this);
        adContainer = new VisxAdViewContainer(this);
        adContainer.setCallback(new VisxAdViewContainerCallbackImpl(this));
        if (!isInterstitial) {
            containerWrapper.addView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** The creative's relative "mraid.js" resolves to the SDK's asset. */
    public static final String MRAID_BASE_URL = "file:///android_asset/visx/";

    // --- public API ---

    @Override
    public View getAdContainer() {
        return containerWrapper;
    }

    @Override
    public void showModalInterstitial() {
        if (loadFailed || adContainer == null || modalShown) {
            return;
        }
        modalShown = true;
        Intent intent = new Intent(context, VisxInterstitialActivity.class)
                .putExtra("ad_unit_id_key", adUnitId)
                .putExtra("color_key", interstitialBackground);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void stop() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        expirationHandler.removeCallbacksAndMessages(null);
        retryRunnable = null;
        clearEffects();
        if (volumeObserver != null) {
            context.getContentResolver().unregisterContentObserver(volumeObserver);
            volumeObserver = null;
        }
        if (audioFocusHandler != null) audioFocusHandler.abandonAudioFocus();
        releaseViews();
    }

    /**
     * Shared by stop and renderAd. The WebView is removed from its parent before destroy, and the
     * map entry is dropped only if it is this container.
     */
    private void releaseViews() {
        if (javaScriptBridge != null) javaScriptBridge.destroy();
        if (visxAdView != null) {
            visxAdView.stopLoading();
            visxAdView.setVisibility(View.GONE);
            if (visxAdView.getParent() instanceof ViewGroup) ((ViewGroup) visxAdView.getParent()).removeView(visxAdView);
            visxAdView.destroy();
        }
        if (dynamicViewHandler != null) {
            dynamicViewHandler.release();
            dynamicViewHandler = null;
        }
        if (adContainer != null && interstitialViews.get(adUnitId) == adContainer) {
            interstitialViews.remove(adUnitId);
        }
    }

    /** Pauses the creative's media before it is closed. */
    public void pause() {
        if (visxAdView != null) visxAdView.onPause();
        if (audioFocusHandler != null) audioFocusHandler.abandonAudioFocus();
    }

    /** visxRefreshPlacement: a new request for this placement. */
    public void reload() {
        loadAd();
    }

    /** Finishes the modal (expanded or interstitial) activity holding the container. */
    public void closeAd() {
        if (adContainer != null && adContainer.getModalViewCallback() != null) {
            adContainer.getModalViewCallback().onClosed();
        }
        callbacks.onAdClosed();
        internalTracker.onAdClosed();
    }

    /**
     * Callers get the will-be-closed events before the modal is finished and the closed events
     * after it.
     */
    public void closeInterstitial() {
        callbacks.onInterstitialWillBeClosed();
        internalTracker.onInterstitialWillBeClosed();
        if (adContainer != null && adContainer.getModalViewCallback() != null) {
            adContainer.getModalViewCallback().onClosed();
        }
        callbacks.onInterstitialClosed();
        internalTracker.onInterstitialClosed();
    }

    /**
     * Only reports the close and touches no views.
     */
    public void onPlacementClosed() {
        callbacks.onAdClosed();
        internalTracker.onAdClosed();
    }

    // --- effects ---

    public void applyEffect(String effect) {
        currentEffect = effect == null ? "" : effect;
        isSticky = "sticky".equals(currentEffect);
        internalTracker.onEffectChange(currentEffect);
    }

    public String getCurrentEffect() {
        return currentEffect;
    }

    /**
     * Closing the sticky handler puts the wrapper back in its inline place. The null checks let
     * both this method and releaseViews release dynamicViewHandler without releasing it twice.
     */
    public void clearEffects() {
        if (stickyHandler != null) {
            stickyHandler.close();
            stickyHandler = null;
        }
        manualUnderstitialHandler = null;
        if (adContainer != null && adContainer.getUnderstitialHandler() != null) {
            adContainer.getUnderstitialHandler().removeScrollListeners(this);
            adContainer.setUnderstitialHandler(null);
        }
        if (dynamicViewHandler != null) {
            dynamicViewHandler.release();
            dynamicViewHandler = null;
        }
    }

    /** Sets up the understitial on the anchor (scroll parent): scroll handler and layout listener. */
    public void updateAnchorView() {
        View anchorView = getAnchorView();
        if (anchorView == null || adContainer == null) return;
        if (adContainer.getUnderstitialHandler() == null) {
            UnderstitialHandler understitial = new UnderstitialHandler(adContainer, anchorView, isInterstitial, verticalOffsets);
            adContainer.setUnderstitialHandler(understitial);
            understitial.initScrollHandler(this, anchorView);
        }
        if (dynamicViewHandler == null) {
            dynamicViewHandler = new DynamicViewHandler();
            DynamicUiListener listener = new DynamicUiListener(anchorView, this, dynamicViewHandler);
            dynamicViewHandler.setAnchorView(anchorView);
            dynamicViewHandler.setLayoutListener(listener);
            anchorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Does nothing before the first wrapper exists, and the same holds for the brand markup below.
     */
    public void showAdvertisementMessageAbove(String html) {
        if (containerWrapper != null) containerWrapper.displayAdvertisingLabel(html);
    }

    public void showAdvertisementMessageBelow(String html) {
        if (containerWrapper != null) containerWrapper.displayBrandMarkup(html);
    }

    // --- context ---

    public Context getContext() {
        return context;
    }

    public Context getActivityContext() {
        Activity activity = getActivity();
        return activity != null ? activity : context;
    }

    /**
     * Walks the ContextWrapper chain, so an Activity inside a theme wrapper is found. An
     * application context ends the walk with null.
     */
    public Activity getActivity() {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    /** Scale of the creative to the placement width (1 when the ad fits). */
    public float getScaleFactor() {
        int apiW = useApiSize ? apiWidth : adWidth;
        if (apiW <= 0 || publisherWidth <= 0 || fixedSize) return 1f;
        return (float) publisherWidth / apiW;
    }

    /**
     * Runs at once on the main thread; otherwise it posts to the handler that stop clears.
     */
    public void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else handler.post(r);
    }

    // --- identity ---

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Unique per instance even when two placements share an ad unit.
     */
    public String getAdKey() {
        return adUnitId + "@" + System.identityHashCode(this);
    }

    /**
     * True only for inline placements without a positive width and height.
     */
    public boolean isUniversal() {
        return !isInterstitial && (adSize == null || adSize.getWidth() <= 0 || adSize.getHeight() <= 0);
    }

    public boolean isContainerSized() {
        return !fixedSize;
    }

    /**
     * The same fallback as renderAd uses: the server size when positive, otherwise the builder
     * size.
     */
    public int getWidth() {
        return adWidth > 0 ? adWidth : adViewWidth;
    }

    public int getHeight() {
        return adHeight > 0 ? adHeight : adViewHeight;
    }

    /**
     * In pixels. It uses the parent's size once the parent has been laid out (width above 0),
     * otherwise the screen size.
     */
    public Size getAvailableSpace() {
        ViewGroup parent = containerWrapper != null && containerWrapper.getParent() instanceof ViewGroup
                ? (ViewGroup) containerWrapper.getParent() : null;
        if (parent != null && parent.getWidth() > 0) return new Size(parent.getWidth(), parent.getHeight());
        return new Size(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    // written as isLimitAdTrackingEnabled, read as limitAdTrackingEnabled: one value
    public boolean isLimitAdTrackingEnabled() {
        return limitAdTrackingEnabled;
    }

    public boolean getLimitAdTrackingEnabled() {
        return limitAdTrackingEnabled;
    }

    public void setLimitAdTrackingEnabled(boolean value) {
        limitAdTrackingEnabled = value;
    }

    // written as isAdTrackingAllowed, read as trackingAllowed: one value
    public boolean isAdTrackingAllowed() {
        return trackingAllowed;
    }

    public boolean getTrackingAllowed() {
        return trackingAllowed;
    }

    public void setAdTrackingAllowed(boolean value) {
        trackingAllowed = value;
    }

    /** Remote logging is on when a logging endpoint is configured. */
    public Object getRemoteLogger() {
        return VisxRemoteLogger.INSTANCE.isEnabled() ? VisxRemoteLogger.INSTANCE : null;
    }

    // --- callbacks ---

    public ActionTracker getActionTracker() {
        return callbacks;
    }

    public InternalActionTrackerImpl getTrackWrapper() {
        return internalTracker;
    }

    public BackfillingMediationHandler getBackfillingMediationHandler() {
        return backfillingHandler;
    }

    public void setBackfillingMediationHandler(BackfillingMediationHandler h) {
        backfillingHandler = h;
    }

    public int getRemainingTries() {
        return remainingTries;
    }

    public void setRemainingTries(int value) {
        remainingTries = value;
    }

    // --- views ---

    public VisxAdView getVisxAdView() {
        return visxAdView;
    }

    public VisxAdViewContainer getAdViewContainer() {
        return adContainer;
    }

    /** The container, made on first use when no creative has been rendered (mediation shows its view here). */
    public VisxAdViewContainer getVisxAdViewContainer() {
        if (adContainer == null && !stopped) createContainer();
        return adContainer;
    }

    /**
     * This and the two wrapper getters below return the same objects as getAdViewContainer and
     * getAdContainer under other names.
     */
    public ViewGroup getContainerView() {
        return adContainer;
    }

    public ViewGroup getContainerWrapper() {
        return containerWrapper;
    }

    public ViewGroup getContainerWrapperView() {
        return containerWrapper;
    }

    /** The scroll parent used by effects. */
    public View getAnchorView() {
        return anchor;
    }

    // --- helper holders ---

    /** Price and currency of a header-bidding response. */
    public static class HeaderBiddingHandler {
        /**
         * NaN means no price has been set.
         */
        public double price = Double.NaN;
        public String currency = "";

        public double getPrice() {
            return price;
        }

        public String getCurrency() {
            return currency;
        }
    }

    /** Largest size the creative may take, in dp. */
    public class AdSizeHolder {
        public int getMaxWidth() {
            View parent = containerWrapper != null && containerWrapper.getParent() instanceof View ? (View) containerWrapper.getParent() : null;
            int px = parent != null && parent.getWidth() > 0 ? parent.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
            return Math.round(px / getDensity());
        }

        public int getMaxHeight() {
            // An override is taken as dp as it is; otherwise the screen height is converted to dp.
            return maxHeightOverride > 0 ? maxHeightOverride
                    : Math.round(context.getResources().getDisplayMetrics().heightPixels / getDensity());
        }

        public Size getMaxSize() {
            return new Size(getMaxWidth(), getMaxHeight());
        }

        /** Drops the sizes of the previous creative. */
        public void destroy() {
            // Clears only the server and current sizes; the builder sizes stay.
            adWidth = adHeight = 0;
            currentWidth = currentHeight = 0;
        }
    }

    public class SizeProperties {
        public Size getMaxSize() {
            return adSizeHolder.getMaxSize();
        }
    }

    /** Audio focus for the creative's media. */
    public static class AudioFocusHandler {
        private final AudioManager audioManager;
        private AudioFocusRequest request;

        AudioFocusHandler(Context context) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        public void requestAudioFocus() {
            if (audioManager == null) return;
            // Asks for transient focus, and the new request replaces the stored one.
            request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).build();
            audioManager.requestAudioFocus(request);
        }

        public void abandonAudioFocus() {
            if (audioManager != null && request != null) {
                audioManager.abandonAudioFocusRequest(request);
                request = null;
            }
        }
    }
}
