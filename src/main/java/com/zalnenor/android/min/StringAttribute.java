/*
 * Macro header with a name and value fixed at construction; as a Header, ResponseResolver replaces
 * [name] by the value. The final getters keep subclasses from changing either.
 */
package com.zalnenor.android.min;

/** A fixed name/value macro. */
public class StringAttribute implements Header {
    public final String name;
    public final String value;

    public StringAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getValue() {
        return value;
    }
}
