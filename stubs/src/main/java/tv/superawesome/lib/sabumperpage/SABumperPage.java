// Stand-in for the SuperAwesome SDK bumper page settings.
package tv.superawesome.lib.sabumperpage;

import android.graphics.drawable.Drawable;

public final class SABumperPage {
    private static String name;
    private static Drawable logo;

    public static void overrideName(String appName) {
        name = appName;
    }

    public static void overrideLogo(Drawable drawable) {
        logo = drawable;
    }
}
