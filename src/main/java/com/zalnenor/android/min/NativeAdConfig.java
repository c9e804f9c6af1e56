package com.zalnenor.android.min;

import com.zalnenor.proto.Tags$GetNativeTagResponse;

/** What a native ad takes from its tag: autoplay and whether it must be verified. */
public final class NativeAdConfig {
    public final boolean autoplay;
    public final boolean verificationRequired;

    public NativeAdConfig(boolean autoplay, boolean verificationRequired) {
        this.autoplay = autoplay;
        this.verificationRequired = verificationRequired;
    }

    public static NativeAdConfig of(Tags$GetNativeTagResponse response) {
        // Autoplay comes from the tag's config. The verification flag comes from the tag itself.
        return new NativeAdConfig(response.getTag().getConfig().getAutoplay(), response.getTag().getVerificationRequired());
    }
}
