package com.zalnenor.android.min;

/**
 * exception that should be thrown when no connection to the internet is available
 */
public final class NoConnectivityException extends AdException {

    public NoConnectivityException(final Throwable cause, final String placementId, final String tagId) {
        // Carries code 301 and no metadata or tracking URLs.
        super("no connection to the internet", cause, placementId, tagId, null, null, 301);
    }

    @Override
    public final ErrorReason getReason() {
        return ErrorReason.ErrorReasonNoConnectivity;
    }

    /**
     * Returns 6, which is separate from the 301 given to the super constructor.
     */
    @Override
    public final int getCode() {
        return 6;
    }
}
