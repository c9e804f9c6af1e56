// Stand-in for the AppNexus (Xandr) SDK settings (version only).
package com.appnexus.opensdk;

public final class SDKSettings {
    public static String getSDKVersion() {
        return "8.10";
    }
}
