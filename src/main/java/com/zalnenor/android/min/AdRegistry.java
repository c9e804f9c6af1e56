/*
 * Provides one shared AdRegistry that is created lazily on the first request.
 */
package com.zalnenor.android.min;

import java.util.HashMap;

public final class AdRegistry {
    public static AdRegistry instance;

    public AdRegistry() {
        new HashMap<>();
    }

    public static AdRegistry getInstance() {
        // The instance is built only when the static field is still null; later calls return that
        // same object.
        if (instance == null) {
            instance = new AdRegistry();
        }

        return instance;
    }
}
