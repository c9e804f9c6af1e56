// Stand-in for the InMobi SDK entry point: keeps the account and location it is given; no network.
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;

public final class InMobiSdk {
    private static String accountId;
    private static Location location;

    public static String getVersion() {
        return "10.6.7";
    }

    public static void init(Context context, String accountId) {
        InMobiSdk.accountId = accountId;
    }

    public static boolean isSDKInitialized() {
        return accountId != null;
    }

    public static void setLocation(Location location) {
        InMobiSdk.location = location;
    }

    public static Location getLocation() {
        return location;
    }
}
