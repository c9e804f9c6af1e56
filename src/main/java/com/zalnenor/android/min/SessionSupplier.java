package com.zalnenor.android.min;

/** Supplies a session, fetching it from the API when needed. */
public interface SessionSupplier<T> {
    /**
     * May throw on an HTTP status or network failure.
     */
    T get() throws HttpStatusException, NetworkException;
}
