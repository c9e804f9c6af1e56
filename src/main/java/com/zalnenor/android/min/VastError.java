/*
 * Checked exception base for VAST errors. Each subclass supplies the code, and throwers can add
 * error URLs to the shared set.
 */
package com.zalnenor.android.min;

import java.util.HashSet;

/**
 * Error that carries a VAST error code.
 */
public abstract class VastError extends Exception {

    /**
     * The set keeps each error URL only once. The parser adds the error verification URLs here
     * before it throws.
     */
    public final HashSet<String> urls = new HashSet<>();
    public String detail;

    public VastError(final String message) {
        this(message, null);
    }

    public VastError(final String message, final Throwable cause) {
        super(message, cause);
    }

    @Override
    public final String getMessage() {
        StringBuilder sb = new StringBuilder();
        // For example, a NetworkException caused by an IOException reads "NetworkException:
        // network error", then a "caused by:" line, then "VAST ERROR CODE: 301".
        sb.append(getClass().getSimpleName()).append(": ").append(super.getMessage());
        if (getCause() != null) {
            sb.append("\ncaused by: ").append(getCause().toString());
        }
        sb.append("\nVAST ERROR CODE: ").append(getErrorCode());
        return sb.toString();
    }

    /**
     * @return the VAST error code
     */
    public abstract int getErrorCode();
}
