/*
 * Open proto3 enum of user gender: known numbers map to their constants, and UNRECOGNIZED stands
 * for a number this build does not know, so asking for its number throws.
 */
package com.zalnenor.android.min;

import com.google.protobuf.Internal;

/** Gender of the user, as sent in the session request. Protobuf enum (open, proto3). */
public enum UserGender implements Internal.EnumLite {
    UserGenderUnknown(0),
    UserGenderMale(1),
    UserGenderFemale(2),
    UserGenderOther(3),
    UNRECOGNIZED(-1);

    private final int value;

    UserGender(int value) {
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
     * Linear search that gives null, not UNRECOGNIZED, for an unknown number such as 9.
     */
    public static UserGender forNumber(int value) {
        for (UserGender e : values()) {
            if (e.value == value && e != UNRECOGNIZED) {
                return e;
            }
        }
        return null;
    }
}
