package com.zalnenor.android.min;

import android.os.Handler;

/** Retries a renderer that has not prepared after 2500 ms and reports a timeout after 5000 ms. */
public final class RendererWatchdog {
    public static final long RETRY_MS = 2500;
    public static final long TIMEOUT_MS = 5000;

    public final Handler handler;
    private final Runnable retry;
    private final Runnable timeout;

    public RendererWatchdog(Runnable retry, Runnable timeout, Handler handler) {
        this.handler = handler;
        this.retry = retry;
        this.timeout = timeout;
        handler.postDelayed(retry, RETRY_MS);
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    public void cancel() {
        handler.removeCallbacks(retry);
        handler.removeCallbacks(timeout);
    }
}
