package com.zalnenor.android.min;

/** A function of two arguments (raw: the ad session factory). */
public interface Function2<A, B, R> {
    /**
     * Both arguments come in one call, and the result is returned.
     */
    R apply(A first, B second);
}
