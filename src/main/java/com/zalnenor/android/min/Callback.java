package com.zalnenor.android.min;

/** Receives one value. */
public interface Callback<T> {
    /**
     * Called on whatever thread the caller uses; Callbacks.wrap moves the call to the main thread.
     */
    void accept(T value);
}
