/*
 * Observable Renderable value starting from a default-built ObservableConfig, with a static field
 * for a shared instance.
 */
package com.zalnenor.android.min;

public final class TagStore extends ObservableValue<Renderable> {

    public static TagStore instance;


    public TagStore() {
        super(new ObservableConfig.Builder().withDefaults().build());
    }
}
