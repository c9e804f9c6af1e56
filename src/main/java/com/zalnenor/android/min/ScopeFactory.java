package com.zalnenor.android.min;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/** Creates scopes: work posted to the main thread runs only while the scope is active. */
public final class ScopeFactory {
    public Scope newScope() {
        return new Scope();
    }

    public static final class Scope {
        public final AtomicBoolean active = new AtomicBoolean(true);
        private final Handler handler = new Handler(Looper.getMainLooper());

        public boolean isActive() {
            return active.get();
        }

        /** A token that is active while it and this scope are. */
        public CancellationToken newToken() {
            // The token asks the scope on each check, so ending the scope ends every token made
            // from it.
            return new CancellationToken(this::isActive);
        }

        public void post(Runnable runnable) {
            handler.post(() -> {
                // Checked when the work runs, not when it is posted: ending the scope drops work
                // still queued.
                if (isActive()) {
                    runnable.run();
                }
            });
        }
    }
}
