/*
 * Converts a VAST offset string into a number in the unit of the given duration.
 */
package com.zalnenor.android.min;

import java.text.ParseException;

/** Resolves a VAST offset ("HH:MM:SS[.mmm]" or "n%") against an ad duration. */
public final class DurationParser {
    public static long parse(String vastTag, long duration) throws ParseException {
        String value = vastTag.trim();
        // A percentage is applied to the duration and rounded. For example, "25%" with duration
        // 8000 gives round(8000 * 25 / 100) = 2000.
        if (value.endsWith("%")) {
            try {
                double percent = Double.parseDouble(value.substring(0, value.length() - 1));
                return Math.round(duration * percent / 100d);
            } catch (NumberFormatException e) {
                throw new ParseException(value, 0);
            }
        }
        // Anything without a trailing percent sign goes to XmlUtils.parseTime. A
        // VastInvalidException from it is rethrown as a ParseException at offset 0.
        try {
            return XmlUtils.parseTime(value);
        } catch (VastInvalidException e) {
            throw new ParseException(value, 0);
        }
    }

    private DurationParser() {}
}
