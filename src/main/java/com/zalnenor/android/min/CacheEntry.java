/*
 * Wraps another AdInfoProvider and forwards every call to it, except getRenderer, which returns
 * the view size this entry was built with.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags$GetNativeTagResponse;

/** What is known about the ad of a placement, with the size it was shown at. */
public final class CacheEntry implements AdInfoProvider {
    public final AdInfoProvider source;
    public final SizeKey viewSize;

    public CacheEntry(AdInfoProvider source, SizeKey viewSize) {
        this.source = source;
        this.viewSize = viewSize;
    }

    @Override public Labeled getAdSpec() { return source.getAdSpec(); }
    @Override public String getAdId() { return source.getAdId(); }
    @Override public String getSessionId() { return source.getSessionId(); }
    @Override public Tags$GetNativeTagResponse getTagResponse() { return source.getTagResponse(); }
    @Override public AdSessionData getAdData() { return source.getAdData(); }
    /**
     * This call is not forwarded. It is null when null was passed in, for example from a builder
     * whose viewSize was never called.
     */
    @Override public SizeKey getRenderer() { return viewSize; }
}
