/*
 * Builds the BREAKPOSITION header from a break position by mapping the enum's ordinal to a fixed
 * string code.
 */
package com.zalnenor.android.min;

/**
 * Sends the position of an ad break.
 *
 */
public final class BreakPositionTag implements Header {

    public final String value;

    public BreakPositionTag(BreakPosition position) {
        // "0" is the fallback for a null position, ordinal 0 or any ordinal above 4.
        String number = "0";
        if (position != null) {
            // The ordinals map out of order: 1 becomes "4", while 2, 3 and 4 shift down to "1",
            // "2" and "3".
            switch (position.ordinal()) {
                case 1:
                    number = "4";
                    break;
                case 2:
                    number = "1";
                    break;
                case 3:
                    number = "2";
                    break;
                case 4:
                    number = "3";
                    break;
            }
        }
        this.value = number;
    }

    @Override
    public final String getName() {
        return "BREAKPOSITION";
    }

    @Override
    public final String getValue() {
        return value;
    }
}
