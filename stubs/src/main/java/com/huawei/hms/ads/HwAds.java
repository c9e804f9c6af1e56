// Stand-in for the Huawei Ads SDK entry point: keeps the global options it is given; no network.
package com.huawei.hms.ads;

import android.content.Context;

public final class HwAds {
    private static RequestOptions requestOptions = new RequestOptions.Builder().build();
    private static boolean videoMuted;

    public static String getSDKVersion() {
        return "13.4.71.300";
    }

    /**
     * Empty here, unlike the real SDK initializer.
     */
    public static void init(Context context) {
    }

    public static void setVideoMuted(boolean muted) {
        videoMuted = muted;
    }

    public static RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public static void setRequestOptions(RequestOptions options) {
        requestOptions = options;
    }
}
