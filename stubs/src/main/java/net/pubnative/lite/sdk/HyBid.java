// Stand-in for the PubNative HyBid SDK entry point.
package net.pubnative.lite.sdk;

import android.app.Application;

public final class HyBid {
    private static String appToken;

    public static void initialize(String appToken, Application application) {
        HyBid.appToken = appToken;
    }

    public static boolean isInitialized() {
        return appToken != null;
    }
}
