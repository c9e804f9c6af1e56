/*
 * Holds one process-wide instance of the SDK's shared state: the app's listeners, the cooldown
 * checker, the custom parameters, pending work, an executor, and the volatile fields that register
 * and initialization fill in. register copies the application context, builds the device info and
 * the service, then binds it. events() and macros() read that context, so they depend on register
 * having run first. Ad loading reaches the API through networkClient, which fails until
 * adLoaderHolder holds a loader. Standalone and interstitial ads are both built from
 * placementChecker and sdkOptions.
 */
package com.zalnenor.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalnenor.android.CustomEvent;
import com.zalnenor.android.CustomParameters;
import com.zalnenor.android.FeedAdConfig;
import com.zalnenor.android.FeedAdListener;
import com.zalnenor.android.FeedAdOptions;
import com.zalnenor.android.FeedAdSdkOptions;
import com.zalnenor.android.InterstitialAd;
import com.zalnenor.android.InterstitialAdRequestListener;
import com.zalnenor.android.RequestOptions;
import com.zalnenor.android.StandaloneAd;
import com.zalnenor.android.StandaloneAdRequestListener;
import com.zalnenor.android.min.AdError2;
import com.zalnenor.android.min.AdLoader;
import com.zalnenor.android.min.AdRequestQueue;
import com.zalnenor.android.min.AdType;
import com.zalnenor.android.min.ApiFrameworksAttribute;
import com.zalnenor.android.min.AppBundleAttribute;
import com.zalnenor.android.min.ClientTokenHolder;
import com.zalnenor.android.min.ConsentGate;
import com.zalnenor.android.min.CooldownChecker;
import com.zalnenor.android.min.DefaultSettings;
import com.zalnenor.android.min.DeviceInfo;
import com.zalnenor.android.min.GdprConsentField;
import com.zalnenor.android.min.GdprFlag;
import com.zalnenor.android.min.Header;
import com.zalnenor.android.min.InstallEvent;
import com.zalnenor.android.min.InstallTracker;
import com.zalnenor.android.min.InstallVersionStore;
import com.zalnenor.android.min.InterstitialAdRequest;
import com.zalnenor.android.min.OmidPartnerAttribute;
import com.zalnenor.android.min.ResponseResolver;
import com.zalnenor.android.min.SdkConfig;
import com.zalnenor.android.min.Session;
import com.zalnenor.android.min.SessionSupplier;
import com.zalnenor.android.min.VisibilityTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/** Process-wide state of the SDK. */
public final class SdkState {
    /**
     * Created eagerly when the class loads, so every caller of getInstance shares this one object
     * and the constructor runs once.
     */
    private static final SdkState INSTANCE = new SdkState();

    /** The app's listeners; callbacks run on the main thread. */
    public static final class Listeners {
        /**
         * A CopyOnWriteArrayList lets the app add or remove listeners while a posted callback is
         * iterating, without a ConcurrentModificationException; each loop sees a snapshot of the
         * list.
         */
        public final Collection<FeedAdListener> registered = new CopyOnWriteArrayList<>();
        /**
         * Bound to the main looper, so whichever thread reports an error or a load, the listeners
         * run later on the main thread, in the order the reports were posted.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        /**
         * Posts one task, which calls every listener registered at the time the task runs, not at
         * the time of this call.
         */
        public void onError(String placementId, AdError2 error) {
            handler.post(() -> {
                for (FeedAdListener listener : registered) {
                    listener.onError(placementId, error);
                }
            });
        }

        public void onAdLoaded(String placementId) {
            handler.post(() -> {
                for (FeedAdListener listener : registered) {
                    listener.onAdLoaded(placementId);
                }
            });
        }
    }

    public static final class PendingRequestOptions {
        public FeedAdOptions options;
    }

    public static final class PendingAdRequest {
        public final String placementId;
        public final RequestOptions options;

        public PendingAdRequest(String placementId, RequestOptions options) {
            this.placementId = placementId;
            this.options = options;
        }
    }

    /**
     * Pairs a consent gate with the actions queued behind it. Unlike the other collections in this
     * class, the queue is a plain ArrayList and is not thread-safe on its own.
     */
    public static final class PendingActionQueue {
        public ConsentGate consentGate;
        public final Collection<Runnable> queue = new ArrayList<>();
    }

    public static final class AdLoaderHolder {
        /**
         * Volatile so that a loader set on one thread is seen by session(), which may run on
         * executor threads.
         */
        public volatile AdLoader adLoader;
    }

    public final Listeners listeners = new Listeners();
    public final CooldownChecker placementChecker = new CooldownChecker();
    /**
     * The same object is also exposed as parameterCache, so a change made through either field
     * shows in both.
     */
    public final CustomParameters customParameters = new CustomParameters();
    /** the custom parameters sent with every tag request */
    public final CustomParameters parameterCache = customParameters;
    public final AdLoaderHolder adLoaderHolder = new AdLoaderHolder();
    public final List<PendingRequestOptions> pendingRequests = new CopyOnWriteArrayList<>();
    public final AtomicReference<PendingAdRequest> pendingAdRequest = new AtomicReference<>();
    public final Collection<CustomEvent> pendingEvents = new ConcurrentLinkedQueue<>();
    public final PendingActionQueue pendingActions = new PendingActionQueue();
    /**
     * Set in the constructor to the shared DefaultSettings instance; AdView2 writes the on-screen
     * status into it.
     */
    public final VisibilityTracker audioState;
    /**
     * A cached pool creates a thread per concurrent task and reuses idle ones, so a task never
     * waits for another to finish.
     */
    public final Executor executor = Executors.newCachedThreadPool();
    /** the sessions of the API (the AdLoader once initialized) */
    public final SessionSupplier<Session> networkClient = this::session;

    /**
     * These volatile fields are written by register or initialization and read from request, view
     * and executor threads without locking. Code that checks one and then uses it copies it to a
     * local first, as isRequesting does.
     */
    public volatile FeedAdService feedAdService;
    public volatile FeedAdConfig config = FeedAdConfig.newBuilder().build();
    public volatile boolean initialized;
    public volatile boolean serviceBindFailed;
    public volatile boolean providerRegistered;
    public volatile ClientTokenHolder clientToken;
    public volatile FeedAdSdkOptions sdkOptions = FeedAdSdkOptions.newBuilder().build();
    /** device and app facts reported with sessions and events */
    public volatile DeviceInfo eventReporter;
    public volatile Context context;
    private AdRequestQueue events;

    /**
     * Creates the shared DefaultSettings only if none exists yet, so audioState is the very object
     * that other code finds in DefaultSettings.instance.
     */
    private SdkState() {
        if (DefaultSettings.instance == null) {
            DefaultSettings.instance = new DefaultSettings();
        }
        audioState = DefaultSettings.instance;
    }

    public static SdkState getInstance() {
        return INSTANCE;
    }

    /** Called by the auto-init provider at app start. */
    public synchronized void register(Context appContext) {
        // Keeps the application context rather than the caller's, so no activity is held for the
        // life of the process.
        context = appContext.getApplicationContext();
        eventReporter = new DeviceInfo(new SdkConfig(context), context, Locale::toLanguageTag);
        feedAdService = new FeedAdService(context);
        providerRegistered = true;
        // Binding is the last step, so context, eventReporter and feedAdService are already set
        // when it starts.
        feedAdService.bind();
    }

    public ClientTokenHolder getToken() {
        return clientToken;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isRequesting(String placementId) {
        // Read once into a local because another thread may replace the volatile field between the
        // null check and the call. A placement counts as requesting while its cooldown blocks it,
        // even when the service is idle.
        FeedAdService service = feedAdService;
        return placementChecker.isBlocked(placementId) || (service != null && service.isRequesting(placementId));
    }

    private Session session() throws com.zalnenor.android.min.HttpStatusException, com.zalnenor.android.min.NetworkException {
        AdLoader loader = adLoaderHolder.adLoader;
        // Until an AdLoader is installed, this fails with status 0. fetchTag in AdSession turns
        // any status other than 404 into a NoConnectivityException, so a request made before init
        // reports a connectivity error.
        if (loader == null) {
            throw new com.zalnenor.android.min.HttpStatusException(0, "the SDK is not initialized", null);
        }
        return (Session) loader.get();
    }

    /** The event queue (created at first use, after init); sends the install event once. */
    public synchronized AdRequestQueue events() {
        // The method is synchronized, so concurrent first calls build one queue and run the
        // install check once. Building it reads context and eventReporter, which register sets.
        if (events == null) {
            // The resolver computes the macros lazily and the options supplier reads sdkOptions on
            // each use, so later changes to either reach the queued events.
            events = new AdRequestQueue(networkClient, eventReporter, new ResponseResolver(this::macros), () -> sdkOptions);
            new InstallTracker(events, new SdkConfig(context), new InstallVersionStore(context), InstallEvent::new).checkInstallVersion();
        }
        return events;
    }

    /** The macros replaced in tracking URLs and sent with tag requests. */
    @SuppressWarnings("deprecation")
    public Collection<Header> macros() {
        List<Header> headers = new ArrayList<>();
        // The package name is read through a supplier, so the context is consulted only when the
        // macro is evaluated.
        headers.add(new AppBundleAttribute(() -> context.getPackageName()));
        headers.add(new ApiFrameworksAttribute());
        headers.add(new OmidPartnerAttribute());
        // The preferences are read on each call, so a consent change written to the default
        // preferences shows up in the next tag request or tracking URL.
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        headers.add(new GdprFlag(ConsentGate.gdprApplies(prefs)));
        headers.add(new GdprConsentField(prefs.getString(ConsentGate.KEY_TC_STRING, null)));
        return headers;
    }

    public InterstitialAd createInterstitialAd(Context context, String placementId, InterstitialAdRequestListener listener,
                                               RequestOptions options) {
        // The request is started before it is wrapped, so loading is already under way when the
        // app receives the ad.
        InterstitialAdRequest request = new InterstitialAdRequest(context, placementId, placementChecker, listener, options, sdkOptions);
        request.start();
        return new InterstitialAd(request);
    }

    public StandaloneAd createStandaloneAd(Context context, String placementId, StandaloneAdRequestListener listener,
                                           RequestOptions options) {
        // An anonymous BaseAdRequest whose only difference is that it reports AdTypeStandalone; it
        // shares the cooldown checker and sdkOptions with interstitials.
        BaseAdRequest request = new BaseAdRequest(context, placementId, placementChecker, listener, options, sdkOptions) {
            @Override
            public AdType getAdType() {
                return AdType.AdTypeStandalone;
            }
        };
        request.start();
        return new StandaloneAd(request);
    }
}
