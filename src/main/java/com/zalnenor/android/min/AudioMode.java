/*
 * Converts the starting audio setting between wire numbers and enum constants. UNRECOGNIZED (-1)
 * stands for any number received that is not listed here.
 */
package com.zalnenor.android.min;

import com.google.protobuf.Internal;

/** Audio of an ad when it starts (tag config). Protobuf enum (open, proto3). */
public enum AudioMode implements Internal.EnumLite {
    AudioModeAudible(0),
    AudioModeMuted(1),
    AudioModeRetainAudible(2),
    AudioModeRetainMuted(3),
    UNRECOGNIZED(-1);

    private final int value;

    AudioMode(int value) {
        this.value = value;
    }

    @Override
    public int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return value;
    }

    public static AudioMode forNumber(int value) {
        // UNRECOGNIZED is never matched, so both -1 and unlisted numbers such as 4 give null
        // instead of a constant.
        for (AudioMode e : values()) {
            if (e.value == value && e != UNRECOGNIZED) {
                return e;
            }
        }
        return null;
    }
}
