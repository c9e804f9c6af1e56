// Stand-in for the Google Mobile Ads SDK ad request: holds what the caller puts in it.
package com.google.android.gms.ads;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRequest {
    private final Builder b;

    protected AdRequest(Builder builder) {
        b = builder;
    }

    public String getRequestAgent() {
        return b.requestAgent;
    }

    public String getAdString() {
        return b.adString;
    }

    /**
     * This gives a List, which keeps duplicates and order, while the Google Mobile Ads SDK returns
     * a Set.
     */
    public List<String> getKeywords() {
        return Collections.unmodifiableList(b.keywords);
    }

    public String getContentUrl() {
        return b.contentUrl;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return b.extras.get(adapterClass);
    }

    public static class Builder {
        String requestAgent;
        String adString;
        String contentUrl;
        List<String> neighboringContentUrls = new ArrayList<>();
        final List<String> keywords = new ArrayList<>();
        final Map<Class<?>, Bundle> extras = new HashMap<>();

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public Builder setAdString(String adString) {
            this.adString = adString;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            this.extras.put(adapterClass, extras);
            return this;
        }

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder setNeighboringContentUrls(List<String> urls) {
            neighboringContentUrls = new ArrayList<>(urls);
            return this;
        }

        public Builder setContentUrl(String url) {
            contentUrl = url;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
