/*
 * Holds the current session's id, app id and expiry in atomics and persists only the parent id
 * under previousId; accept stores a session and get rebuilds one from these parts.
 */
package com.zalnenor.android.min;

import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * session ids; the previous id is persisted in the shared preferences
 */
public final class IdStorage implements Callback<Session>, ValueProvider<Session> {

    public SharedPreferences prefs;

    public IdStorage(final SharedPreferences prefs) {
        this.prefs = prefs;
        final Session initial = new Session();
        // Initial values come from a newly built Session's getters.
        advertisingIdRef = new AtomicReference<>(initial.getId());
        trackingIdRef = new AtomicReference<>(initial.getAppId());
        lastSeenMillis = new AtomicLong(initial.getExpiresAt());
    }

    public final AtomicReference<String> advertisingIdRef;

    public final AtomicReference<String> trackingIdRef;

    public final AtomicLong lastSeenMillis;

    @Override
    public final void accept(final Session session) {
        prefs.edit().putString("previousId", session.parentId).apply();
        this.advertisingIdRef.set(session.id);
        this.trackingIdRef.set(session.appId);
        this.lastSeenMillis.set(session.expiresAt);
    }

    @Override
    public final Session get() {
        final Session initial = new Session();
        String currentId = advertisingIdRef.get();
        // Falls back to a new Session's parentId when no previousId is stored.
        String parentId = prefs.getString("previousId", initial.parentId);
        final long expiresAt = lastSeenMillis.get();
        final String tracking = trackingIdRef.get();
        return new Session(expiresAt, currentId, parentId, tracking);
    }


    /**
     * Clears every key in these preferences, not only previousId; the in-memory ids are kept.
     */
    public final void clear() {
        prefs.edit().clear().apply();
    }
}
