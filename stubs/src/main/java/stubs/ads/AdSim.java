// Shared by the ad-network SDK stand-ins: answers come later on the main thread, nothing goes to the network.
package stubs.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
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

    /**
     * Runs r when the app's activity comes back to the front after a fullscreen ad: from the SDK's
     * own activity-lifecycle callback, as SDKs that report the end of an ad once their screen closed.
     */
    public static void whenAppReturns(Activity activity, Runnable r) {
        Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                app.unregisterActivityLifecycleCallbacks(this);
                r.run();
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
    }

    /** The blank creative: a plain grey view. */
    public static View blank(Context context) {
        View v = new View(context);
        v.setBackgroundColor(Color.LTGRAY);
        return v;
    }
}
