/*
 * Copies a throwable into a native event builder. The message and stack trace go into an
 * ErrorCause, a reason is set, and a VAST error code is added when the throwable carries one. A
 * null error leaves the builder untouched.
 */
package com.zalnenor.android.min;

import android.util.Log;

import com.zalnenor.proto.Models$ErrorCause;
import com.zalnenor.proto.Models$NativeEvent;

/** Writes an error (message, stack trace, reason, VAST code) into a native event. */
public final class EventErrors {
    public static void addError(Models$NativeEvent.NativeEventBuilder builder, Throwable error, ErrorReason reason) {
        if (error == null) {
            return;
        }
        String message = error.getMessage();
        // A throwable without a message reports its class name instead, for example
        // java.lang.NullPointerException.
        builder.setErrorCause(Models$ErrorCause.newBuilder()
                .setMessage(message == null ? error.getClass().getName() : message)
                .setRaw(Log.getStackTraceString(error))
                .build());
        ErrorReason r = reason;
        // An explicit reason wins. Otherwise an AdException supplies its own reason, and any other
        // throwable gets Unknown.
        if (r == null) {
            r = error instanceof AdException ? ((AdException) error).getReason() : ErrorReason.ErrorReasonUnknown;
        }
        builder.setErrorReason(r);
        // Throwables of other types get no error code.
        if (error instanceof AdException) {
            builder.setErrorCode(((AdException) error).vastErrorCode);
        } else if (error instanceof VastError) {
            builder.setErrorCode(((VastError) error).getErrorCode());
        }
    }

    private EventErrors() {}
}
