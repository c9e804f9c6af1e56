package com.zalnenor.android.min;

/** Maps one value to another. */
public interface Mapper<A, B> {
    /**
     * Pipeline.map calls this once per item, in list order.
     */
    B apply(A value);
}
