// Stand-in for the Smart AdServer SDK shared configuration.
package com.smartadserver.android.library.util;

import android.content.Context;

public class SASConfiguration {
    private static final SASConfiguration SHARED = new SASConfiguration();
    private long siteId;

    public static SASConfiguration getSharedInstance() {
        return SHARED;
    }

    public void configure(Context context, long siteId) {
        this.siteId = siteId;
    }

    public boolean isConfigured() {
        return siteId > 0;
    }

    public long getSiteId() {
        return siteId;
    }
}
