// Stand-in for the Tappx SDK settings.
package com.tappx.sdk.android;

import android.content.Context;

public final class Tappx {
    private static boolean coppa;
    private static boolean collectLocation;

    public static void setCoppaCompliance(Context context, boolean compliant) {
        // Stored only and never read here, unlike Tappx, which applies it to its ad requests.
        coppa = compliant;
    }

    public static void setCollectLocationEnabled(Context context, boolean enabled) {
        collectLocation = enabled;
    }
}
