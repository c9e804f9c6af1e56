package com.zalnenor.android.min;

/** Supplies a value on each call. */
public interface ValueProvider<T> {
    /**
     * May give a different value on each call; ResponseResolver reads it once per request.
     */
    T get();
}
