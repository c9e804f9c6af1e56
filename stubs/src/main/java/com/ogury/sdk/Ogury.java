// Stand-in for the Ogury SDK entry point.
package com.ogury.sdk;

import android.content.Context;

public final class Ogury {
    private static String assetKey;

    public static String getSdkVersion() {
        return "5.6.1";
    }

    public static void start(Context context, String assetKey) {
        Ogury.assetKey = assetKey;
    }

    public static String getAssetKey() {
        return assetKey;
    }
}
