// Shared by the ad-network SDK stand-ins: answers come later on the main thread, nothing goes to the network.
package stubs.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class AdSim {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdSim() {
    }

    /** Runs the SDK's answer later on the main thread, as the real SDKs call back. */
    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** An ad unit / placement id with "nofill" in it gets no ad; any other id gets a blank one. */
    public static boolean fills(String... ids) {
        for (String id : ids) {
            if (id != null && id.contains("nofill")) {
                return false;
            }
        }
        return true;
    }

    /** The blank creative: a plain grey view. */
    public static View blank(Context context) {
        View v = new View(context);
        v.setBackgroundColor(Color.LTGRAY);
        return v;
    }
}
