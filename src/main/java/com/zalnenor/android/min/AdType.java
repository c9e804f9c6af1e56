package com.zalnenor.android.min;

/** Kind of ad requested. */
public enum AdType {
    /**
     * The ordinal is sent in the tag request, so reordering these values changes what the API
     * receives.
     */
    AdTypeNative, AdTypeInterstitial, AdTypeStandalone
}
