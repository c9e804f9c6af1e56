/*
 * Reads a weak reference, giving null when it is null or cleared; the cast is unchecked.
 */
package com.zalnenor.android.min;

import java.lang.ref.WeakReference;

/** Null-safe access to weak references. */
public final class ReferenceUtils {
    @SuppressWarnings("unchecked")
    public static <T> T dereference(WeakReference reference) {
        return reference == null ? null : (T) reference.get();
    }

    private ReferenceUtils() {}
}
