// Stand-in for the Prebid Mobile SDK settings.
package org.prebid.mobile;

import android.content.Context;

public final class PrebidMobile {
    private static String accountId;

    public static void setPrebidServerAccountId(String id) {
        accountId = id;
    }

    public static String getPrebidServerAccountId() {
        return accountId;
    }

    /**
     * Does nothing in this stub, whereas Prebid Mobile initializes the SDK here.
     */
    public static void initializeSdk(Context context) {
    }
}
