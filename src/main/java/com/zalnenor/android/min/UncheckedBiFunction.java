package com.zalnenor.android.min;

/**
 * Like {@link ThrowingBiFunction} but restricts {@link #apply(Object, Object)} to
 * not throw checked exceptions.
 *
 * @param <T> the type of the first argument.
 * @param <U> the type of the second argument
 * @param <R> the return value
 */
public interface UncheckedBiFunction<T, U, R> extends ThrowingBiFunction<T, U, R> {

    /**
     * Redeclaring without a throws clause lets callers skip try/catch. Implementations cannot
     * throw checked exceptions.
     */
    @Override
    R apply(T t, U u);
}
