/*
 * Converts the failure reasons sent in native events between wire numbers and enum constants.
 * UNRECOGNIZED (-1) covers any number received that this enum does not list.
 */
package com.zalnenor.android.min;

import com.google.protobuf.Internal;

/** Why an ad or a tracker failed, as reported in native events. Protobuf enum (open, proto3). */
public enum ErrorReason implements Internal.EnumLite {
    ErrorReasonUnknown(0),
    ErrorReasonAndroidSpecific(1),
    ErrorReasonMediaPlaybackFailed(2),
    ErrorReasonNoConnectivity(3),
    ErrorReasonNoFill(4),
    ErrorReasonVerificationFailed(5),
    UNRECOGNIZED(-1);

    private final int value;

    ErrorReason(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return value;
    }

    public static ErrorReason forNumber(int value) {
        // UNRECOGNIZED is skipped, so forNumber returns null for -1 and for any value outside 0 to
        // 5.
        for (ErrorReason e : values()) {
            if (e.value == value && e != UNRECOGNIZED) {
                return e;
            }
        }
        return null;
    }
}
