/*
 * Fills the [m] and [s] placeholders in a text with the minutes and the zero-padded seconds of a
 * duration in milliseconds.
 */
package com.zalnenor.android.min;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class TimeFormatter
{
    public static String formatTimePlaceholders(String resource, long timeoutInMillis) {
        long seconds = timeoutInMillis / 1000;
        // Hours are dropped. For example, 3,725,000 ms is 3725 s, which gives minutes 2 and
        // seconds 05, so [m]:[s] becomes 2:05.
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;

        Map<String, String> timeMap = new HashMap<>();
        timeMap.put("[m]", String.format(Locale.getDefault(), "%d", minutes));
        timeMap.put("[s]", String.format(Locale.getDefault(), "%02d", secs));

        for (Map.Entry<String, String> mapEntry : timeMap.entrySet())
            resource = resource.replace(mapEntry.getKey(), mapEntry.getValue());

        return resource;
    }
}
