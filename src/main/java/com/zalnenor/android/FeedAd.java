package com.zalnenor.android;

import android.content.Context;
import android.util.Log;

import com.zalnenor.android.core.FeedAdService;
import com.zalnenor.android.core.SdkState;
import com.zalnenor.android.min.AdError2;
import com.zalnenor.android.min.AdLoader;
import com.zalnenor.android.min.ArrayUtils;
import com.zalnenor.android.min.ClientTokenHolder;
import com.zalnenor.android.min.ConsentGate;
import com.zalnenor.android.min.ConsentInitializer;
import com.zalnenor.android.min.InvalidArgumentException;
import com.zalnenor.android.min.Logger;
import com.zalnenor.android.min.PlaybackState;
import com.zalnenor.android.min.Preconditions;
import com.zalnenor.android.min.RequestDelegate;
import com.zalnenor.android.min.SdkErrorInfo;
import com.zalnenor.android.min.UserGender;
import com.zalnenor.android.min.UserInfo;

import java.util.regex.Pattern;

/** This class is the central point of integration for the FeedAd SDK. */
public final class FeedAd {
  public static final String TAG = "FeedAd";

  public static final String VERSION = "1.5.8";

  /** Adds a custom listener to the FeedAd instance. */
  public static synchronized void addListener(final FeedAdListener newListener) {
    SdkState.getInstance().listeners.registered.add(newListener);
  }

  public static boolean canRequestAd(final String placementId) {
    return !SdkState.getInstance().placementChecker.isBlocked(placementId);
  }

  public static CustomParameters customParameters() {
    return SdkState.getInstance().customParameters;
  }

  /**
   * Initializes the SDK with the given client token using default options.
   *
   * @deprecated use {@link #init(Context, String, FeedAdSdkOptions)} instead
   */
  @Deprecated
  public static void init(final Context context, final String feedAdToken) {
    FeedAd.init(context, feedAdToken, null);
  }

  /** Indicates whether a FeedAd is currently playing or will start playing. */
  public static boolean isActive(final String placementId) {
    final FeedAdService feedAdService = SdkState.getInstance().feedAdService;
    if (feedAdService != null && feedAdService.bound) {
      final RequestDelegate activeRequestDelegate = feedAdService.requestDelegate;
      // The playback holder is read twice; both reads must be non-null for WAITING or PLAYING to
      // count as active.
      if (activeRequestDelegate != null
          && activeRequestDelegate.matchesPlacement(placementId)
          && feedAdService.playbackHolder.playback.get() != null) {
        return ArrayUtils.containsEnum(
            feedAdService.playbackHolder.playback.get().getState(),
            new PlaybackState[] {PlaybackState.WAITING, PlaybackState.PLAYING});
      }
    }
    return false;
  }

  public static boolean isRequesting(final String placementId) {
    return SdkState.getInstance().isRequesting(placementId);
  }

  /** Checks whether the current device and OS version are supported by the SDK */
  public static boolean isSupported() {
    // Always true, so the API-level warning in init never fires.
    return true;
  }

  /** Removes a previously added FeedAd listener. */
  public static synchronized void removeListener(final FeedAdListener listenerToRemove) {
    SdkState.getInstance().listeners.registered.remove(listenerToRemove);
  }

  /**
   * Requests a new FeedAd for the given placement.
   *
   * @param placementId the placement id of the placement you want to request
   */
  public static void requestAd(final String placementId) {
    requestAd(placementId, null);
  }

  /**
   * Sets the global parameters to modify the ad requests performed by the SDK.
   *
   * @param config the config to use, or null to reset any previous settings to their default
   *     values
   */
  public static void setConfig(final FeedAdConfig config) {
    final SdkState state = SdkState.getInstance();
    // Passing null resets to a default config. The user fields below are then copied into the
    // shared UserInfo.
    state.config = config == null ? FeedAdConfig.newBuilder().build() : config;
    final UserInfo userInfo;
    // Lazily creates the shared UserInfo under its class lock. init uses the same pattern, so
    // whichever runs first creates the instance.
    synchronized (UserInfo.class) {
      if (UserInfo.instance == null) {
        UserInfo.instance = new UserInfo();
      }
      userInfo = UserInfo.instance;
    }
    final String userId = state.config.getUserId();
    userInfo.advertisingId.set(userId);
    final int age = state.config.getUserAge();
    userInfo.age.set(age);
    switch (state.config.getUserGender()) {
      case Male:
        userInfo.gender.set(UserGender.UserGenderMale);
        break;
      case Female:
        userInfo.gender.set(UserGender.UserGenderFemale);
        break;
      case Unknown:
        userInfo.gender.set(UserGender.UserGenderUnknown);
        break;
      // Any other gender value leaves the previous gender in UserInfo unchanged.
      default:
        break;
    }
    // Trigger a config refresh
    if (state.feedAdService != null && state.feedAdService.bound) {
      final AdLoader loader = SdkState.getInstance().adLoaderHolder.adLoader;
      if (loader != null) {
        loader.requestHandler.refresh();
      }
    }
  }

  /** Stops the SDK. */
  public static void stop() {
    FeedAdService service = SdkState.getInstance().feedAdService;
    if (service != null && service.bound) {
      service.shutdown();
    }
  }

  /**
   * Checks whether a placement id looks valid, i.e. whether it contains only lowercase characters,
   * numbers, dashes and underscores.
   *
   * @param placementId the placement id to check for validness, may be null or empty
   * @return whether the placement id is valid
   */
  public static boolean validatePlacementId(final String placementId) {
    // The empty and length checks run before the regex. A null or empty id, or one longer than 256
    // chars, fails without being matched.
    return placementId != null
        && !placementId.isEmpty()
        && placementId.length() <= 256
        && PLACEMENT_ID_PATTERN.matcher(placementId).matches();
  }

  /**
   * Initializes the SDK with the given client token.
   *
   * @deprecated use {@link #init(Context, String, FeedAdSdkOptions)} instead
   */
  @Deprecated
  public static void init(
      final Context context, final String feedAdToken, final boolean enableLogging) {
    final FeedAdSdkOptions options =
        FeedAdSdkOptions.newBuilder().setEnableLogging(enableLogging).build();
    FeedAd.init(context, feedAdToken, options);
  }

  /**
   * @param placementId the placement id of the placement you want to request
   * @param options the options to apply to this particular ad request.
   */
  public static void requestAd(final String placementId, final RequestOptions options) {
    Logger.d(TAG, "manual ad request: " + placementId);
    final SdkState state = SdkState.getInstance();

    if (!state.initialized) {
      Logger.w("FeedAdALC", "Not initialized! Call FeedAd.init(...) to initialize the SDK");
    } else {
      // The options of the most recent pending request may prevent playback.
      final SdkState.PendingRequestOptions existingOptions =
          state.pendingRequests.isEmpty()
              ? null
              : state.pendingRequests.get(state.pendingRequests.size() - 1);
      final FeedAdOptions opts = existingOptions == null ? null : existingOptions.options;

      final FeedAdService feedAdService = state.feedAdService;
      if (feedAdService == null || !feedAdService.bound || (opts != null && opts.preventPlayback())) {
        // After a failed bind, requests are reported as errors right away instead of being parked,
        // since no service would pick them up.
        if (state.serviceBindFailed) {
          state.listeners.onError(
              placementId,
              new AdError2(new SdkErrorInfo("could not bind FeedAd service", null, placementId, "")));
        } else {
          // Only one pending ad request is stored, so a second request before binding replaces the
          // first.
          state.pendingAdRequest.set(new SdkState.PendingAdRequest(placementId, options));
        }
      } else {
        state.feedAdService.requestAd(placementId, options);
      }
    }
  }

  /**
   * @param interstitialAdRequestListener to listen to ad events.
   * @param placementId the placement ID. See: {@link #validatePlacementId(String)}
   * @param options refine ad request. null has the same effect as using the 3-argument variant of
   *     this function.
   */
  public static InterstitialAd requestInterstitialAd(
          final Context context,
          final String placementId,
          final InterstitialAdRequestListener interstitialAdRequestListener,
          final RequestOptions options) {
    final SdkState state = SdkState.getInstance();
    return state.createInterstitialAd(context, placementId, interstitialAdRequestListener, options);
  }

  /**
   * @param interstitialAdRequestListener to listen to ad events.
   * @param placementId the placement ID. See: {@link #validatePlacementId(String)}
   */
  public static InterstitialAd requestInterstitialAd(
          final Context context, final String placementId,
          final InterstitialAdRequestListener interstitialAdRequestListener) {
    return requestInterstitialAd(context, placementId, interstitialAdRequestListener, null);
  }

  /**
   * @param standaloneAdRequestListener to listen to ad events.
   * @param placementId the placement ID. See: {@link #validatePlacementId(String)}
   * @param options refine ad request. null has the same effect as using the 3-argument variant of
   *     this function.
   */
  public static StandaloneAd requestStandaloneAd(
          final Context context, final String placementId,
          final StandaloneAdRequestListener standaloneAdRequestListener,
          final RequestOptions options) {
    final SdkState state = SdkState.getInstance();
    return state.createStandaloneAd(context, placementId, standaloneAdRequestListener, options);
  }

  /**
   * @param standaloneAdRequestListener to listen to ad events.
   * @param placementId the placement ID. See: {@link #validatePlacementId(String)}
   */
  public static StandaloneAd requestStandaloneAd(
          final Context context, final String placementId,
          final StandaloneAdRequestListener standaloneAdRequestListener) {
    return requestStandaloneAd(context, placementId, standaloneAdRequestListener, null);
  }

  /**
   * Sends the given event to an ad. If the SDK is not yet bound to its service, the event is
   * queued.
   *
   * <p>The given event instance is immutable and may be reused.
   *
   * @param customEvent the event to send
   */
  public static void sendCustomEvent(final CustomEvent customEvent) {
    final SdkState state = SdkState.getInstance();
    final CustomEvent event = Preconditions.checkNotNull(customEvent, "argument is null");
    final FeedAdService activeAdService = state.feedAdService;
    // Events sent before binding are queued instead of dropped.
    if (activeAdService == null || !activeAdService.bound) {
      state.pendingEvents.add(event);
    } else {
      activeAdService.sendCustomEvent(event);
    }
  }

  /**
   * Initializes the SDK with the given client token. An invalid client token is reported to the
   * listeners as an error.
   *
   * @param sdkOptions options to initialize the SDK with. null is equivalent to using default
   *     options
   */
  public static void init(
          final Context context, final String feedAdToken, final FeedAdSdkOptions sdkOptions) {
    final SdkState state = SdkState.getInstance();
    final Context appContext = context.getApplicationContext();
    final FeedAdSdkOptions options =
            sdkOptions == null ? FeedAdSdkOptions.newBuilder().build() : sdkOptions;

    // If the provider was never registered, it was likely removed from the manifest.
    synchronized (state) {
      if (!state.providerRegistered) {
        Log.w("FeedAdALC",
                "Illegal State: FeedAd provider was not registered before initialization. Did you remove the Content Provider?");
        return;
      }

      if (state.initialized) {
        return;
      }
      Logger.enabled = options.enableLogging;
      if (!isSupported()) {
        Logger.w("FeedAdALC", "FeedAd can only play ads on Android API level 18+");
      }
      try {
        // An invalid token returns before initialized is set, so a later init call with a valid
        // token can still succeed.
        state.clientToken = new ClientTokenHolder(feedAdToken);
      } catch (InvalidArgumentException e) {
        state.listeners.onError((null), new AdError2(e));
        return;
      }
      state.sdkOptions = options;
      final UserInfo userInfo;
      synchronized (UserInfo.class) {
        if (UserInfo.instance == null) {
          UserInfo.instance = new UserInfo();
        }
        userInfo = UserInfo.instance;
      }
      state.adLoaderHolder.adLoader =
          new AdLoader(appContext, state.eventReporter, state.clientToken, userInfo);

      final SdkState.PendingActionQueue actionQueue = state.pendingActions;
      final ConsentGate consent = ConsentInitializer.create(appContext, options.waitForConsent);

      actionQueue.consentGate = consent;
      // Actions queued before init are handed to the consent gate. Clearing the queue afterwards
      // keeps them from running twice. Both steps run under the state lock, before initialized
      // becomes true.
      for (final Runnable action : actionQueue.queue) {
        consent.runWhenReady(action);
      }
      actionQueue.queue.clear();
      state.initialized = true;
      Logger.i(TAG, "FeedAd " + VERSION + " initialized");
    }
  }

  private FeedAd() {}

  /**
   * This requires one or more groups of lowercase letters or digits, each optionally followed by a
   * single '-' or '_'. So "ab-1_c" and "ab-" match, while "-ab", "a--b" and "A" do not.
   */
  private static final Pattern PLACEMENT_ID_PATTERN =
      Pattern.compile("^[a-z0-9]+([-_][a-z0-9]+)*[-_]?$");
}
