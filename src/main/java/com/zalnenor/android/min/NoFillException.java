/*
 * Exception for an ad request that returned no fill, with reason ErrorReasonNoFill.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.HashSet;

public final class NoFillException extends AdException {
    public NoFillException(final String placementId,
                    final String tagId, final String adPlacementId,
                    final Tags$GetNativeTagResponse metadata,
                    final HashSet uri
    ) {
        // The message is "no fill: " formatted with adPlacementId; the base gets 303 while getCode
        // reports 7.
        super(MessageFormatter.format("no fill: ", adPlacementId), null, placementId, tagId, metadata, uri, 303);
    }

    @Override
    public final ErrorReason getReason() {
        return ErrorReason.ErrorReasonNoFill;
    }

    @Override
    public final int getCode() {
        return 7;
    }
}
