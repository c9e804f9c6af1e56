// Stand-in for the AppLovin SDK privacy settings.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {
    private static boolean ageRestricted;

    public static void setIsAgeRestrictedUser(boolean restricted, Context context) {
        ageRestricted = restricted;
    }

    public static boolean isAgeRestrictedUser(Context context) {
        return ageRestricted;
    }
}
