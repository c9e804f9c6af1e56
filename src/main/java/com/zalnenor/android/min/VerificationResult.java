package com.zalnenor.android.min;

/** Outcome of an ad verification: status 1 means verified. */
public final class VerificationResult {
    public final String details;
    public final int status;

    /**
     * Values are stored as given, and neither is checked.
     */
    public VerificationResult(String details, int status) {
        this.details = details;
        this.status = status;
    }
}
