/*
 * Thin wrapper over android.util.Log that writes nothing unless enabled is set; the flag is
 * volatile, so a change made on one thread is seen by logging calls on others.
 */
package com.zalnenor.android.min;

import android.util.Log;

/** SDK log, written only when logging is enabled in the SDK options. */
public final class Logger {
    public static volatile boolean enabled = false;

    public static void d(String tag, String message) {
        if (enabled) Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        if (enabled) Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        if (enabled) Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        if (enabled) Log.e(tag, message);
    }

    public static void v(String tag, String message) {
        if (enabled) Log.v(tag, message);
    }

    private Logger() {}
}
