package com.zalnenor.android.min;

/** Wire form of a verification event. */
public final class VerificationSerializer {
    public static String serialize(VerificationData data) {
        // A null event serializes to an empty string instead of throwing.
        return data == null ? "" : data.name();
    }

    private VerificationSerializer() {}
}
