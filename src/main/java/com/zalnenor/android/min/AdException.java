package com.zalnenor.android.min;

import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** An error of an ad request or its playback, with its VAST error code and error URLs. */
public abstract class AdException extends Exception {
    public final String placementId;
    public final String tagId;
    public final Tags$GetNativeTagResponse tagResponse;
    public final List<String> errorUrls;
    public final int vastErrorCode;

    public AdException(String message, Throwable cause, String placementId, String tagId,
                       Tags$GetNativeTagResponse tagResponse, Collection<String> errorUrls, int vastErrorCode) {
        super(message, cause);
        this.placementId = placementId;
        this.tagId = tagId;
        this.tagResponse = tagResponse;
        // Copied into a new list, so later changes to the caller's collection do not show here.
        // Null becomes an empty list.
        this.errorUrls = errorUrls == null ? new ArrayList<>() : new ArrayList<>(errorUrls);
        this.vastErrorCode = vastErrorCode;
    }

    /** The SDK's error code, as reported to the app. */
    public abstract int getCode();

    /**
     * Subclasses override this to give a specific reason. The default is unknown.
     */
    public ErrorReason getReason() {
        return ErrorReason.ErrorReasonUnknown;
    }
}
