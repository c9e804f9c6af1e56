// Stand-in for the Google Mobile Ads SDK entry point: keeps the global settings it is given; no network.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration(-1);
    private static boolean appMuted;
    private static boolean initialized;

    public static VersionInfo getVersion() {
        return new VersionInfo(23, 0, 0);
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
