/*
 * Holds a pair of enum values that stand for true and false, and turns a matching value into a
 * boolean.
 */
package com.zalnenor.android.min;

/**
 * Encapsulates two semantically opposite enum values.
 *
 */
public final class EnumPair<E extends Enum> {
    public final E trueValue;
    public final E falseValue;

    public EnumPair(final E trueValue, final E falseValue) {
        this.trueValue = trueValue;
        this.falseValue = falseValue;
    }

    /**
     * The true value is checked first, so if both fields hold the same constant the result is
     * true. A null or unmatched value returns def.
     */
    public final boolean resolve(final boolean def, final E genericValue) {
        if (trueValue.equals(genericValue)) {
            return true;
        }
        if (falseValue.equals(genericValue)) {
            return false;
        }
        return def;
    }
}
