// Stand-in for the Unity Ads SDK: loads blank ads asynchronously, show reports start and completion; no network.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import java.util.HashSet;
import java.util.Set;
import stubs.ads.AdSim;

public final class UnityAds {
    public enum UnityAdsLoadError {
        INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT
    }

    public enum UnityAdsShowError {
        NOT_INITIALIZED, NOT_READY, VIDEO_PLAYER_ERROR, INVALID_ARGUMENT, NO_CONNECTION, ALREADY_SHOWING, INTERNAL_ERROR
    }

    public enum UnityAdsShowCompletionState {
        SKIPPED, COMPLETED
    }

    private static String gameId;
    private static final Set<String> loaded = new HashSet<>();

    /**
     * Sets the SDK as initialized at once and ignores testMode. Unity Ads initializes
     * asynchronously and serves test ads when testMode is true.
     */
    public static void initialize(Context context, String gameId, boolean testMode) {
        UnityAds.gameId = gameId;
    }

    public static boolean isInitialized() {
        return gameId != null;
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        final boolean initialized = isInitialized();
        final boolean fill = placementId != null && AdSim.fills(placementId);
        AdSim.post(() -> {
            if (!initialized) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "Not initialized");
            } else if (!fill) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill for " + placementId);
            } else {
                loaded.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        final boolean ready = loaded.remove(placementId);
        AdSim.post(() -> {
            if (!ready) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Not ready");
                return;
            }
            listener.onUnityAdsShowStart(placementId);
        });
        // Completion is reported after the ad's screen closed and the app has handled its return.
        if (ready) {
            AdSim.whenAppReturns(activity, () -> AdSim.post(() ->
                    listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED)));
        }
    }
}
