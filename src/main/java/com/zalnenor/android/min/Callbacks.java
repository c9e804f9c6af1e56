package com.zalnenor.android.min;

/** Callback helpers. */
public final class Callbacks {
    /** Runs the callback on the main thread. */
    public static <T> Callback<T> wrap(Callback<T> callback) {
        // Returns at once; the value is delivered later, when the main thread runs the posted
        // task.
        return value -> UiDispatcher.post(() -> callback.accept(value));
    }

    private Callbacks() {}
}
