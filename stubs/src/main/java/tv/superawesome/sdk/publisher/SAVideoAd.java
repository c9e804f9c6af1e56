// Stand-in for the SuperAwesome SDK video ads: loads asynchronously (placement ids above 0 fill), play reports shown, ended, closed.
package tv.superawesome.sdk.publisher;

import android.content.Context;
import java.util.HashSet;
import java.util.Set;
import stubs.ads.AdSim;

/**
 * Fill depends only on a placement id above 0, with no server request as in the SDK; play fires
 * shown, ended and closed together instead of playing a video, and the orientation, close button,
 * gate, bumper and click settings are never read.
 */
public final class SAVideoAd {
    private static SAInterface listener;
    private static final Set<Integer> available = new HashSet<>();
    private static boolean parentalGate;
    private static boolean bumperPage;
    private static boolean closeAtEnd;
    private static boolean smallClick;
    private static boolean closeButtonWarning;
    private static String orientation = "any";
    private static String closeButton = "disabled";

    public static void setConfigurationProduction() {
    }

    public static void setParentalGate(boolean v) {
        parentalGate = v;
    }

    public static void setBumperPage(boolean v) {
        bumperPage = v;
    }

    public static void setOrientationPortrait() {
        orientation = "portrait";
    }

    public static void setOrientationLandscape() {
        orientation = "landscape";
    }

    public static void setOrientationAny() {
        orientation = "any";
    }

    public static void enableCloseButton() {
        closeButton = "enabled";
    }

    public static void disableCloseButton() {
        closeButton = "disabled";
    }

    public static void enableCloseButtonNoDelay() {
        closeButton = "enabled_no_delay";
    }

    public static void setCloseAtEnd(boolean v) {
        closeAtEnd = v;
    }

    public static void setSmallClick(boolean v) {
        smallClick = v;
    }

    public static void setCloseButtonWarning(boolean v) {
        closeButtonWarning = v;
    }

    public static void setListener(SAInterface l) {
        listener = l;
    }

    public static void load(int placementId, Context context) {
        AdSim.post(() -> {
            boolean fill = placementId > 0;
            if (fill) available.add(placementId);
            if (listener != null) listener.onEvent(placementId, fill ? SAEvent.adLoaded : SAEvent.adFailedToLoad);
        });
    }

    public static boolean hasAdAvailable(int placementId) {
        return available.contains(placementId);
    }

    public static void play(int placementId, Context context) {
        final boolean ready = available.remove(placementId);
        AdSim.post(() -> {
            SAInterface l = listener;
            if (l == null) return;
            if (!ready) {
                l.onEvent(placementId, SAEvent.adFailedToShow);
                return;
            }
            l.onEvent(placementId, SAEvent.adShown);
            l.onEvent(placementId, SAEvent.adEnded);
            l.onEvent(placementId, SAEvent.adClosed);
        });
    }

    public static void removeAd(int placementId) {
        available.remove(placementId);
    }
}
