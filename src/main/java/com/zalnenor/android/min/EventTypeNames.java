package com.zalnenor.android.min;

/** Wire names of the VAST events. */
public final class EventTypeNames {
    public static String nameOf(VerificationData type) {
        // Wire names are the constant names; null maps to null.
        return type == null ? null : type.name();
    }

    private EventTypeNames() {}
}
