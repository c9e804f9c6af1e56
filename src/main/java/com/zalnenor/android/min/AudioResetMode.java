package com.zalnenor.android.min;

import com.google.protobuf.Internal;

/** Audio state an ad returns to when it comes back into view (tag config). Protobuf enum (open, proto3). */
public enum AudioResetMode implements Internal.EnumLite {
    /**
     * Zero is the proto3 default, so an unset field reads as None.
     */
    AudioResetModeNone(0),
    AudioResetModeMuted(1),
    AudioResetModeAudible(2),
    UNRECOGNIZED(-1);

    private final int value;

    AudioResetMode(int value) {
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
     * Linear search over values(); returns null, never UNRECOGNIZED, for an unknown number.
     */
    public static AudioResetMode forNumber(int value) {
        for (AudioResetMode e : values()) {
            if (e.value == value && e != UNRECOGNIZED) {
                return e;
            }
        }
        return null;
    }
}
