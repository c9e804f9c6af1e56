package com.zalnenor.android.min;

import android.os.Handler;

/**
 * Gives a renderer 5000 ms to prepare: then runs the failure handling, followed by the timeout
 * report, unless cancelled first.
 */
public final class RendererWatchdog {
    public static final long TIMEOUT_MS = 5000;

    public final Handler handler;
    private final Runnable onFailed;
    private final Runnable timeout;

    public RendererWatchdog(Runnable onFailed, Runnable timeout, Handler handler) {
        this.handler = handler;
        this.onFailed = onFailed;
        this.timeout = timeout;
        // Both use the same delay and onFailed is posted first, so the handler runs it before the
        // timeout report.
        handler.postDelayed(onFailed, TIMEOUT_MS);
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    public void cancel() {
        // Removing has no effect once they have run, so a cancel after 5000 ms changes nothing.
        handler.removeCallbacks(onFailed);
        handler.removeCallbacks(timeout);
    }
}
