package com.zalnenor.android.min;

/** A tracking URL and the VAST event it belongs to. */
public final class UrlTarget {
    public final String url;
    /**
     * The VAST event whose tracker list holds this URL.
     */
    public final VerificationData source;

    public UrlTarget(String url, VerificationData source) {
        this.url = url;
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public VerificationData getSource() {
        return source;
    }
}
