package com.zalnenor.android.min;

/** The ad view currently on screen. */
public final class Registry {
    private static final Registry INSTANCE = new Registry();

    /**
     * Starts as null until an ad view is set.
     */
    public final ObservableValue<AdView2> current = new ObservableValue<>(null);

    public static Registry getInstance() {
        return INSTANCE;
    }
}
