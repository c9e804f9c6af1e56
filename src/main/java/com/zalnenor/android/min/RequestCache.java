/*
 * Process-wide map from request id to its cached entry, where get and start lock the instance.
 * start replaces any earlier entry for the same id with a fresh WAITING one stamped with the
 * current time.
 */
package com.zalnenor.android.min;

import java.util.HashMap;
import java.util.Map;

/** Per request id: what is known about the request. */
public final class RequestCache {
    private static final RequestCache INSTANCE = new RequestCache();

    public final Map<String, CachedRequestEntry> entries = new HashMap<>();

    public static RequestCache getInstance() {
        return INSTANCE;
    }

    public synchronized CachedRequest get(String requestId) {
        return entries.get(requestId);
    }

    public synchronized void start(String requestId, String placementId) {
        entries.put(requestId, new CachedRequestEntry(System.currentTimeMillis(), placementId, null, null, PlaybackState.WAITING, null));
    }
}
