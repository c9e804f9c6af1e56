/*
 * Converts the out-of-view behaviour setting between wire numbers and enum constants. UNRECOGNIZED
 * (-1) covers numbers received that the enum does not list.
 */
package com.zalnenor.android.min;

import com.google.protobuf.Internal;

/** What an ad does while it is out of view (tag config). Protobuf enum (open, proto3). */
public enum BackgroundMode implements Internal.EnumLite {
    BackgroundModePause(0),
    BackgroundModeContinue(1),
    BackgroundModeContinueFlush(2),
    BackgroundModeContinueIfAudible(3),
    BackgroundModeContinueIfViewable(4),
    BackgroundModeFlush(5),
    UNRECOGNIZED(-1);

    private final int value;

    BackgroundMode(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return value;
    }

    public static BackgroundMode forNumber(int value) {
        // The scan excludes UNRECOGNIZED, so forNumber returns null for -1 and for any value
        // outside 0 to 5.
        for (BackgroundMode e : values()) {
            if (e.value == value && e != UNRECOGNIZED) {
                return e;
            }
        }
        return null;
    }
}
