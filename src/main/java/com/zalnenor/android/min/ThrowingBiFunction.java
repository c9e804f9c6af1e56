package com.zalnenor.android.min;

import java.net.URISyntaxException;

/**
 * A function that takes two arguments and is allowed to throw a {@link URISyntaxException}.
 *
 * @param <T> the type of the first argument.
 * @param <U> the type of the second argument
 * @param <R> the return value
 */
public interface ThrowingBiFunction<T, U, R> {

    /**
     * URISyntaxException is the only checked exception an implementation may let escape.
     */
    R apply(T t, U u) throws URISyntaxException;
}
