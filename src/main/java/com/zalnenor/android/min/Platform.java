/*
 * Open proto3 enum of platform slots: known numbers map to their constants, and UNRECOGNIZED
 * stands for a number this build does not know, so asking for its number throws.
 */
package com.zalnenor.android.min;

import com.google.protobuf.Internal;

/** Platform slot of the session request. Protobuf enum (open, proto3). */
public enum Platform implements Internal.EnumLite {
    PRIMARY(0),
    SECONDARY(1),
    TERTIARY(2),
    UNRECOGNIZED(-1);

    private final int value;

    Platform(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * Linear search that gives null, not UNRECOGNIZED, for an unknown number such as 7.
     */
    public static Platform forNumber(int value) {
        for (Platform e : values()) {
            if (e.value == value && e != UNRECOGNIZED) {
                return e;
            }
        }
        return null;
    }
}
