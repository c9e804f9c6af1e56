// Stand-in for the ironSource SDK utilities (version only).
package com.ironsource.mediationsdk.utils;

public final class IronSourceUtils {
    public static String getSDKVersion() {
        return "7.9.0";
    }
}
