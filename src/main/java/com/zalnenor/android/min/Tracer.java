package com.zalnenor.android.min;

/** Trace hook of the renderers; tracing is off in this build. */
public final class Tracer {
    private static final Tracer INSTANCE = new Tracer();

    public static Tracer get() {
        return INSTANCE;
    }

    /**
     * The only instance is reached through get().
     */
    private Tracer() {}
}
