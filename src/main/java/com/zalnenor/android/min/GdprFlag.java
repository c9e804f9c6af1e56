package com.zalnenor.android.min;

/**
 * Wrapper for <tt>GDPR</tt> flag.
 *
 */
public final class GdprFlag extends StringAttribute {

    public GdprFlag(boolean gdpr) {
        // True is sent as "1" and false as "0".
        super("GDPR", gdpr ? "1" : "0");
    }
}
