package com.zalnenor.android.min;

/** A copy of a cached request to change before it is stored again. */
public final class MutableCachedRequest extends CachedRequest {
    public MutableCachedRequest(CachedRequest source) {
        // Takes every field of the source, so the copy starts equal to it and the source is left
        // as it was.
        super(source.timestamp, source.placementId, source.tagResponse, source.vastInfo, source.state, source.extras);
    }
}
