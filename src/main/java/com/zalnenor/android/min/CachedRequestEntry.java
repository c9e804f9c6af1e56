/*
 * Final subclass of CachedRequest that adds no state or behaviour. Its constructor passes every
 * argument straight to the parent.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.Collection;

/** A stored snapshot of a request. */
public final class CachedRequestEntry extends CachedRequest {
    public CachedRequestEntry(long timestamp, String placementId, Tags$GetNativeTagResponse tagResponse, AdSessionData vastInfo,
                              PlaybackState state, Collection<UrlTarget> extras) {
        super(timestamp, placementId, tagResponse, vastInfo, state, extras);
    }
}
