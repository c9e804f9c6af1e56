package com.zalnenor.android.min;

import java.util.Arrays;

/**
 * Array helpers.
 *
 */
public final class ArrayUtils {

    /**
     * Does the given array contain exact the same element as the given element when comparing those
     * elements with the {@code ==} (reference) operator.
     *
     * @param needle the element to search for
     * @return {@code true} if the given element is in the array
     */
    @SafeVarargs
    public static <T extends Enum> boolean containsEnum(final T needle, final T... haystack) {
        // Enum constants are singletons, so == gives the same result as equals. A null needle
        // matches only a null entry.
        return Pipeline.of(Arrays.asList(haystack))
                .anyMatch(hit -> needle == hit);
    }
}
