// Stand-in for the Smaato SDK rewarded errors.
package com.smaato.sdk.rewarded;

public enum RewardedError {
    NO_AD_AVAILABLE, INVALID_REQUEST, NETWORK_ERROR, INTERNAL_ERROR, CREATIVE_RESOURCE_EXPIRED
}
