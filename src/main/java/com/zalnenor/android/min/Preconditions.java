package com.zalnenor.android.min;

/** Null checks and null-safe helpers. */
public final class Preconditions {
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /**
     * Same as checkNotNull: throws a NullPointerException without a message.
     */
    public static <T> T requireNonNull(T value) {
        return checkNotNull(value);
    }

    /** Hands the value to the callback only when it is not null. */
    public static <T> void acceptIfPresent(Callback<T> callback, T value) {
        // Null values are dropped, so the callback is never called with null.
        if (value != null) {
            callback.accept(value);
        }
    }

    /** Maps a non-null value, or gives the fallback for null. */
    public static <T, R> R mapOrDefault(T value, Mapper<T, R> mapper, R fallback) {
        // The mapper only sees non-null values, and its result is returned as is, even when null.
        return value == null ? fallback : mapper.apply(value);
    }

    private Preconditions() {}
}
