package com.zalnenor.android.min;

/** Joins a message prefix with a value. */
public final class MessageFormatter {
    public static String format(String prefix, Object value) {
        // The text for a null or other value is whatever MessageBuilder makes of it.
        return MessageBuilder.newBuilder(prefix).append(value).toString();
    }

    private MessageFormatter() {}
}
