// Stand-in for the Huawei Ads SDK global request options.
package com.huawei.hms.ads;

public class RequestOptions {
    private final String consent;
    private final Integer nonPersonalizedAd;
    private final Integer tagForChildProtection;

    RequestOptions(Builder b) {
        consent = b.consent;
        nonPersonalizedAd = b.nonPersonalizedAd;
        tagForChildProtection = b.tagForChildProtection;
    }

    public String getConsent() {
        return consent;
    }

    public Integer getNonPersonalizedAd() {
        return nonPersonalizedAd;
    }

    public Builder toBuilder() {
        Builder b = new Builder();
        b.consent = consent;
        b.nonPersonalizedAd = nonPersonalizedAd;
        b.tagForChildProtection = tagForChildProtection;
        return b;
    }

    public static class Builder {
        String consent;
        Integer nonPersonalizedAd;
        Integer tagForChildProtection;

        public Builder setConsent(String consent) {
            this.consent = consent;
            return this;
        }

        public Builder setNonPersonalizedAd(Integer value) {
            nonPersonalizedAd = value;
            return this;
        }

        public Builder setTagForChildProtection(Integer value) {
            tagForChildProtection = value;
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(this);
        }
    }
}
