package com.zalnenor.android.min;

/** Viewability measurement of a web creative; ended when the view is disposed. */
public final class ViewabilitySession {
    public boolean finished;

    /**
     * Calling this again leaves finished true.
     */
    public void finish() {
        finished = true;
    }
}
