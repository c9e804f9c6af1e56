/*
 * Immutable SDK start-up flags for logging, waiting for consent and use of location data, built
 * through Builder and read as public final fields.
 */
package com.zalnenor.android;

/** Options the SDK is initialized with. */
public final class FeedAdSdkOptions {
    public final boolean enableLogging;
    public final boolean waitForConsent;
    public final boolean allowLocationDataUsage;

    private FeedAdSdkOptions(Builder builder) {
        this.enableLogging = builder.enableLogging;
        this.waitForConsent = builder.waitForConsent;
        this.allowLocationDataUsage = builder.allowLocationDataUsage;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * All three flags are false until their setters are called.
         */
        private boolean enableLogging;
        private boolean waitForConsent;
        private boolean allowLocationDataUsage;

        public Builder setEnableLogging(boolean value) {
            enableLogging = value;
            return this;
        }

        public Builder setWaitForConsent(boolean value) {
            waitForConsent = value;
            return this;
        }

        public Builder setAllowLocationDataUsage(boolean value) {
            allowLocationDataUsage = value;
            return this;
        }

        /**
         * Each build() takes a snapshot, so one builder can produce several differing option sets.
         */
        public FeedAdSdkOptions build() {
            return new FeedAdSdkOptions(this);
        }
    }
}
