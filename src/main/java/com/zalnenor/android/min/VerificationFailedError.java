/*
 * Turns a failed VerificationResult into an AdException whose message appends the result's
 * details, so the result must be non-null. getCode and getReason return fixed values whatever the
 * constructor arguments are.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags$GetNativeTagResponse;

/** A required verification failed. */
public final class VerificationFailedError extends AdException {
    public final VerificationResult result;

    public VerificationFailedError(VerificationResult result, String placementId, String tagId, Tags$GetNativeTagResponse tags) {
        super("verification failed: " + result.details, null, placementId, tagId, tags, null, 900);
        this.result = result;
    }

    @Override
    public int getCode() {
        return 8;
    }

    @Override
    public ErrorReason getReason() {
        return ErrorReason.ErrorReasonVerificationFailed;
    }
}
