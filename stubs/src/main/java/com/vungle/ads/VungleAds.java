// Stand-in for the Vungle SDK entry point: initialization answers asynchronously; no network.
package com.vungle.ads;

import android.content.Context;
import stubs.ads.AdSim;

public final class VungleAds {
    private static String appId;

    public static void init(Context context, String appId, InitializationListener listener) {
        AdSim.post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onError(new VungleError("Invalid app id"));
            } else {
                VungleAds.appId = appId;
                listener.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return appId != null;
    }
}
