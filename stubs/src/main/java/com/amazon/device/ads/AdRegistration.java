// Stand-in for the Amazon Publisher Services SDK registration (version only).
package com.amazon.device.ads;

public final class AdRegistration {
    public static String getVersion() {
        // Fixed string here; the real SDK reports the version it actually bundles.
        return "aps-android-9.9.3";
    }
}
