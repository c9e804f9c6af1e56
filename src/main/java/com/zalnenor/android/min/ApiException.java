package com.zalnenor.android.min;

/** The API answered something the SDK cannot use. */
public final class ApiException extends Exception {
    /**
     * Keeps the cause so callers can see what made the answer unusable.
     */
    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
