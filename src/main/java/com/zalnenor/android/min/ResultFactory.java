package com.zalnenor.android.min;

/** Builds the result of a loader from the tag, the load parameters and the parsed ad. */
public interface ResultFactory<A, B, C> {
    /**
     * data is the parsed ad; the loader supplies A and B.
     */
    C create(A tag, B params, AdSessionData data);
}
