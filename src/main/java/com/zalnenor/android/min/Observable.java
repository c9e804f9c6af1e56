/*
 * Readable value source with listener registration. Implementations supply get and the listener
 * handling, while getOrDefault substitutes the fallback whenever get yields null.
 */
package com.zalnenor.android.min;

public interface Observable<T>
{
    public T get();

    /** Same as get(). */
    public default T getValue() {
        return get();
    }

    public default T getOrDefault(T fallback) {
        T value = get();

        return value == null ? fallback : value;
    }

    public void addListener(Callback<T> listener);
    public void removeListener(Callback<T> listener);
}
