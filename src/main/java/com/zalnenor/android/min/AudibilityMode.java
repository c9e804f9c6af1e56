/*
 * Converts the audibility setting between wire numbers and enum constants through the protobuf
 * lite EnumLite contract. UNRECOGNIZED (-1) stands for any number the enum does not list.
 */
package com.zalnenor.android.min;

import com.google.protobuf.Internal;

/** How audibility is reported: 1 measured, 2 forced audible, 3 forced muted (tag config). Protobuf enum (open, proto3). */
public enum AudibilityMode implements Internal.EnumLite {
    AudibilityModeDefault(0),
    AudibilityModeMeasured(1),
    AudibilityModeForceUnmute(2),
    AudibilityModeForceMute(3),
    UNRECOGNIZED(-1);

    private final int value;

    AudibilityMode(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return value;
    }

    public static AudibilityMode forNumber(int value) {
        // This is a linear scan that skips UNRECOGNIZED, so forNumber(-1) returns null, and so
        // does any unlisted number such as 9.
        for (AudibilityMode e : values()) {
            if (e.value == value && e != UNRECOGNIZED) {
                return e;
            }
        }
        return null;
    }
}
