package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeSession;

/** An API session: its id, the app id it was given, the previous session's id and its expiry. */
public final class Session {
    public final long expiresAt;
    public final String id;
    public final String parentId;
    public final String appId;

    /** No session yet: already expired, so the first use fetches one. */
    public Session() {
        this(0L, null, null, null);
    }

    public Session(long expiresAt, String id, String parentId, String appId) {
        this.expiresAt = expiresAt;
        this.id = id;
        this.parentId = parentId;
        this.appId = appId;
    }

    /** The session that follows previous: its id becomes the parent id; expiry from the TTL (s). */
    public Session(Session previous, Models$NativeSession response) {
        // The TTL is in seconds, so 300 gives an expiry 300000 ms from now. The long factor keeps
        // the product from overflowing int. A session that never got an id passes on its own
        // parent id. An empty app id in the response keeps the previous app id.
        this(System.currentTimeMillis() + response.getTtl() * 1000L,
                response.getId(),
                previous.id != null ? previous.id : previous.parentId,
                response.getAppId().isEmpty() ? previous.appId : response.getAppId());
    }

    public String getId() {
        return id;
    }

    public String getAppId() {
        return appId;
    }

    public long getExpiresAt() {
        return expiresAt;
    }
}
