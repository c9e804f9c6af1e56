/*
 * Lets late callbacks check whether they should still run. The token is active only while its flag
 * is true and its condition returns true.
 */
package com.zalnenor.android.min;

import java.util.concurrent.atomic.AtomicBoolean;

/** Active until cancelled (or until its condition turns false); guards late callbacks. */
public class CancellationToken {
    public final AtomicBoolean active = new AtomicBoolean(true);
    private final ValueProvider<Boolean> condition;

    /**
     * The default condition is always true, so only the flag decides.
     */
    public CancellationToken() {
        this(() -> true);
    }

    public CancellationToken(ValueProvider<Boolean> condition) {
        this.condition = condition;
    }

    public boolean isActive() {
        return active.get() && condition.get();
    }

    public void runIfActive(Runnable runnable) {
        // The check and the run are not one atomic step. Cancelling after the check does not stop
        // a run that has already begun.
        if (isActive()) {
            runnable.run();
        }
    }
}
