package com.zalnenor.android.min;

/**
 * Returns true only if every bit of flag is set. For example, hasFlag(0b110, 0b010) is true and
 * hasFlag(0b100, 0b110) is false.
 */
public final class FlagUtils {
    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    private FlagUtils() {}
}
