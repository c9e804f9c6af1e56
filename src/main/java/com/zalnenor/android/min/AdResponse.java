/*
 * Pairs an ad's position index with its native tag response and session data. All three fields are
 * public and final, so callers such as the renderer factory may read them directly or through the
 * getters.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags$GetNativeTagResponse;

/**
 * Encapsulates a tag response and its {@link AdSessionData}.
 *
 */
public class AdResponse {
    public final int index;

    public final Tags$GetNativeTagResponse tagResponse;
    public final AdSessionData adData;

    public AdResponse(AdResponse other) {
        // The copy takes the other response's index and the same tag response and ad data
        // references, so both objects share those two values.
        this(other.index, other.getTagResponse(), other.getAdData());
    }

    public AdResponse(final int adIndex,
                      final Tags$GetNativeTagResponse tagResponse,
                      final AdSessionData adData) {
        this.index = adIndex;
        this.tagResponse = tagResponse;
        this.adData = adData;
    }

    /**
     * Unlike getAdData, this getter is not final, so a subclass may return a different tag
     * response than the stored field.
     */
    public Tags$GetNativeTagResponse getTagResponse() {
        return tagResponse;
    }

    public final AdSessionData getAdData() {
        return adData;
    }
}
