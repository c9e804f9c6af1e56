/*
 * Ad exception for a media URI that cannot be used. Its reason is always a media playback failure
 * and getCode always returns 4. The error code passed to the superclass is 401 by default, or
 * whatever the second constructor receives.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.Collection;

/**
 * Thrown if a media URI cannot be used; the default error code is 401.
 */
public final class MediaUriException extends AdException {

    public MediaUriException(final Exception e,
                             final String uri,
                             final String trackingId, final String adId, Tags$GetNativeTagResponse tagResponse,
                             Collection<String> errorUrls) {
        // The message is built from the fixed prefix and the offending URI.
        super(MessageFormatter.format("error in media URI: ", uri), e, trackingId, adId, tagResponse, errorUrls, 401);
    }

    @Override
    public final ErrorReason getReason() {
        return ErrorReason.ErrorReasonMediaPlaybackFailed;
    }

    public MediaUriException(final Exception e,
                             final String uri,
                             final String trackingId, final String adId, Tags$GetNativeTagResponse tagResponse,
                             Collection<String> errorUrls, int errorCode) {
        super(MessageFormatter.format("error in media URI: ", uri), e, trackingId, adId, tagResponse, errorUrls, errorCode);
    }

    /**
     * This code is separate from the error code given to the constructor, so it stays 4 even for
     * the 403 case the renderer factory raises.
     */
    @Override
    public final int getCode() {
        return 4;
    }
}
