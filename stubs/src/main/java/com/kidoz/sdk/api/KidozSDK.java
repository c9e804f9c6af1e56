// Stand-in for the Kidoz SDK entry point (com.kidoz.sdk.api.KidozSDK); no network.
package com.kidoz.sdk.api;

import android.content.Context;

public final class KidozSDK {
    private static String publisherId;

    public static void initialize(Context context, String publisherId, String securityToken) {
        KidozSDK.publisherId = publisherId;
    }

    /** Used by the stand-in ads: the publisher id decides the fill. */
    public static String publisherId() {
        return publisherId;
    }
}
