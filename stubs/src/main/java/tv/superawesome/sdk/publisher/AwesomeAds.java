// Stand-in for the SuperAwesome SDK entry point.
package tv.superawesome.sdk.publisher;

import android.app.Activity;

public final class AwesomeAds {
    private static boolean initialized;

    public static void init(Activity activity, boolean loggingEnabled) {
        initialized = true;
    }
}
