package com.zalnenor.android.min;

/**
 * Wrapper for <tt>GDPRCONSENT</tt> flag.
 *
 */
public final class GdprConsentField extends StringAttribute {

    /**
     * A null string becomes empty, so the field value is never null.
     */
    public GdprConsentField(final String iabConsent) {
        // consent must be nonnull
        super("GDPRCONSENT", iabConsent == null ? "" : iabConsent);
    }
}
