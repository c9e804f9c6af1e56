package com.zalnenor.android.min;

import java.util.concurrent.atomic.AtomicBoolean;

/** Runs the first runnable it is fired with; later fires do nothing. */
public final class Trigger {
    public final AtomicBoolean fired = new AtomicBoolean(false);

    public void fire(Runnable runnable) {
        // Atomic, so two threads firing at once run only one runnable. A runnable that throws
        // still leaves the trigger fired.
        if (fired.compareAndSet(false, true)) {
            runnable.run();
        }
    }
}
