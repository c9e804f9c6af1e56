/*
 * Mutable record of one ad request: its time, placement, tag response, ad session data, playback
 * state and extra URL targets. Every field is public and non-final, so holders can update them in
 * place.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.Collection;

/** What is known about one request: when, for which placement, its tag and ad data. */
public class CachedRequest {
    public long timestamp;
    public String placementId;
    public Tags$GetNativeTagResponse tagResponse;
    public AdSessionData vastInfo;
    public PlaybackState state;
    /**
     * The collection is held by reference, not copied, so later changes to the caller's collection
     * show up here.
     */
    public Collection<UrlTarget> extras;

    public CachedRequest(long timestamp, String placementId, Tags$GetNativeTagResponse tagResponse, AdSessionData vastInfo,
                         PlaybackState state, Collection<UrlTarget> extras) {
        this.timestamp = timestamp;
        this.placementId = placementId;
        this.tagResponse = tagResponse;
        this.vastInfo = vastInfo;
        this.state = state;
        this.extras = extras;
    }
}
