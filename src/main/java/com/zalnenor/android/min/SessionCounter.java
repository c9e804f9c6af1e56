package com.zalnenor.android.min;

import java.util.concurrent.atomic.AtomicInteger;

/** Numbers load attempts; a token stays active until the counter moves on. */
public final class SessionCounter {
    public final AtomicInteger counter = new AtomicInteger();

    public CancellationToken getAndInc() {
        // Each call makes the earlier tokens inactive: token 3 stays active only until the fourth
        // call.
        final int mine = counter.incrementAndGet();
        return new CancellationToken(() -> counter.get() == mine);
    }
}
