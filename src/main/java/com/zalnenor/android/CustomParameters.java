/*
 * Thread-safe set of string parameters; every access locks the instance.
 */
package com.zalnenor.android;

import java.util.HashMap;
import java.util.Map;

/** Key/value parameters the app adds to its ad requests. */
public final class CustomParameters {
    private final Map<String, String> parameters = new HashMap<>();

    public synchronized CustomParameters set(String key, String value) {
        // A null value removes the key instead of storing null.
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return this;
    }

    public synchronized Map<String, String> getParameters() {
        // Returns a copy, so callers can read it without the lock and cannot change the stored
        // map.
        return new HashMap<>(parameters);
    }
}
