/*
 * Pairs an error code with its message.
 */
package com.zalnenor.android;

/** An error reported to the app. */
public class FeedAdError {
    private final int errorCode;
    private final String errorMessage;

    public FeedAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        // E.g. code 3 with message timeout prints FeedAdError(3): timeout.
        return "FeedAdError(" + errorCode + "): " + errorMessage;
    }
}
