package com.zalnenor.android.min;

/** An argument given to the SDK (e.g. the client token) is invalid. */
public final class InvalidArgumentException extends AdException {
    public InvalidArgumentException(String message, Throwable cause) {
        super(message, cause, null, null, null, null, 900);
    }

    @Override
    public final int getCode() {
        return 2;
    }
}
