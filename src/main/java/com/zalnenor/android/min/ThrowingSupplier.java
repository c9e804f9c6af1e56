/*
 * Supplies a value and lets any exception reach the caller.
 */
package com.zalnenor.android.min;

public interface ThrowingSupplier<T> {
    T get() throws Exception;
}
