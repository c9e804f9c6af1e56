/*
 * Stores HTTP headers so that names are case-insensitive, by lower-casing each name on the way in
 * and again on lookup. For example, 'Content-Type' and 'content-type' reach the same list of
 * values.
 */
package com.zalnenor.android.min;

import java.util.List;
import java.util.Map;

public final class HttpHeaders {

    public final MultiValueMap<String, String> entries;

    public HttpHeaders() {
        entries = new MultiValueMap<>();
    }

    public HttpHeaders(Map<String, List<String>> map) {

        this();
        for (Map.Entry<String, List<String>> entry: map.entrySet()) {

            // Entries with a null key are dropped rather than stored.
            if (entry.getKey() != null) {

                entries.put((String)normalizeKey(entry.getKey()), entry.getValue());
            }
        }
    }

    /**
     * Strings are lower-cased with the default locale, while any other object, null included, is
     * returned unchanged.
     */
    public static Object normalizeKey(Object obj) {
        if (obj instanceof String) {
            return ((String) obj).toLowerCase();
        }

        return obj;
    }

    @Override
    public final boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final HttpHeaders httpHeaders = (HttpHeaders) obj;
        return entries.equals(httpHeaders.entries);
    }

    @Override
    public final int hashCode() {
        return entries.hashCode();
    }

    /**
     * Lower-cases the name before lookup, then returns its first value. The result is null when
     * the name is absent or its list is empty.
     */
    public final String getFirstValue(String str) {

        List<String> list = entries.get((String) normalizeKey(str));
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }
}
