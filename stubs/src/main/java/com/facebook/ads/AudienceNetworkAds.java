// Stand-in for the Meta Audience Network entry point.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static class InitSettingsBuilder {
        /**
         * This stub initializes at once, while the real SDK initializes asynchronously.
         */
        public void initialize() {
            initialized = true;
        }
    }
}
