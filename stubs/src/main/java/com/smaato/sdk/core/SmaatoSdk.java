// Stand-in for the Smaato SDK entry point.
package com.smaato.sdk.core;

import android.app.Application;

public final class SmaatoSdk {
    private static String publisherId;

    public static String getVersion() {
        return "22.7.0";
    }

    public static void init(Application application, String publisherId) {
        SmaatoSdk.publisherId = publisherId;
    }

    public static String getPublisherId() {
        return publisherId;
    }
}
