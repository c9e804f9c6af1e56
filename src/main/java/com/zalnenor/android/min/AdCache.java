/*
 * Keeps one process-wide map from placement ID to the latest entry stored for it; a new store
 * replaces the old entry.
 */
package com.zalnenor.android.min;

import java.util.concurrent.ConcurrentHashMap;

/** Per placement: the ad last shown and its view size. */
public final class AdCache {
    private static final AdCache INSTANCE = new AdCache();
    private final ConcurrentHashMap<String, AdInfoProvider> entries = new ConcurrentHashMap<>();

    public static AdCache getInstance() {
        return INSTANCE;
    }

    public AdInfoProvider lookup(String placementId) {
        // A null placement returns null instead of the exception the map would throw.
        return placementId == null ? null : entries.get(placementId);
    }

    public void store(String placementId, AdInfoProvider entry) {
        // Nulls are turned away here because ConcurrentHashMap rejects null keys and values with
        // an exception.
        if (placementId != null && entry != null) {
            entries.put(placementId, entry);
        }
    }
}
