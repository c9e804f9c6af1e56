package com.zalnenor.android.min;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Placements with a request under way may not be requested again until it ends. */
public final class CooldownChecker {
    private final Set<String> requesting = ConcurrentHashMap.newKeySet();

    public boolean isBlocked(String placementId) {
        // A null placement is never blocked.
        return placementId != null && requesting.contains(placementId);
    }

    public boolean start(String placementId) {
        // False when a request for the placement is already under way. A null id throws, because
        // the concurrent set rejects null keys.
        return requesting.add(placementId);
    }

    public void end(String placementId) {
        // Must follow every successful start, or the placement stays blocked.
        requesting.remove(placementId);
    }
}
