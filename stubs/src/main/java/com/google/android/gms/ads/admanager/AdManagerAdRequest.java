// Stand-in for the Google Ad Manager ad request: adds custom targeting to the plain request.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManagerAdRequest extends AdRequest {
    private final Map<String, List<String>> customTargeting;

    AdManagerAdRequest(Builder builder) {
        super(builder);
        customTargeting = Collections.unmodifiableMap(new HashMap<>(builder.customTargeting));
    }

    /**
     * This gives a map of lists, while the Google Ad Manager SDK returns a Bundle.
     */
    public Map<String, List<String>> getCustomTargeting() {
        return customTargeting;
    }

    public static class Builder extends AdRequest.Builder {
        private final Map<String, List<String>> customTargeting = new HashMap<>();

        public Builder addCustomTargeting(String key, List<String> values) {
            customTargeting.put(key, new ArrayList<>(values));
            return this;
        }

        @Override
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
