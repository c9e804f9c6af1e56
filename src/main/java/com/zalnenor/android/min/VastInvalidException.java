/*
 * VAST error for invalid content. Its message prefixes the given reason, and getErrorCode returns
 * whatever code the caller chose.
 */
package com.zalnenor.android.min;

public final class VastInvalidException extends VastError {

    public final int code;

    public VastInvalidException(String reason, int code) {
        super("invalid vast: " + reason, null);
        this.code = code;
    }

    @Override
    public final int getErrorCode() {
        return code;
    }
}
