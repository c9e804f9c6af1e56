/*
 * HTTP header with a fixed name whose value is fetched from the provider on every getValue call,
 * so it reflects state at the time headers are built.
 */
package com.zalnenor.android.min;

public class LazyHeader implements Header {
    public final String name;
    public final ValueProvider<String> valueProvider;

    public LazyHeader(String name, ValueProvider<String> valueProvider) {
        this.name = name;
        this.valueProvider = valueProvider;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getValue() {
        return valueProvider.get();
    }
}
