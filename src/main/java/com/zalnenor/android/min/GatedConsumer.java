/*
 * Runs a Runnable only when a gate supplier answers true, checking the gate and running under one
 * lock.
 */
package com.zalnenor.android.min;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * singles out the first event
 */
public final class GatedConsumer implements Callback<Runnable> {

    public final ValueProvider<Boolean> gate;

    public GatedConsumer(ValueProvider<Boolean> gate) {
        this.gate = gate;
    }

    public static GatedConsumer create() {
        // The ticket starts at 1: the first check decrements to 0 and runs, later checks reach -1
        // and below and skip.
        final AtomicInteger ticketValue = new AtomicInteger(1);
        return new GatedConsumer(() -> ticketValue.decrementAndGet() >= 0);
    }


    @Override
    public final void accept(final Runnable runnable) {
        synchronized (this) {
            if (gate.get()) {
                runnable.run();
            }
        }
    }
}
