package com.zalnenor.android.min;

/** Decides whether a value is kept. */
public interface Filter<T> {
    /**
     * True keeps the value, false drops it.
     */
    boolean include(T value);
}
