/*
 * Holds a value in an AtomicReference and notifies callbacks synchronously, on the caller's
 * thread, when setValue replaces it with a value that is not equal. Listeners live in a
 * copy-on-write list, and adding, removing and notifying all happen while holding that list's
 * monitor.
 */
package com.zalnenor.android.min;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class ObservableValue<T> implements Observable<T> {

    public final AtomicReference<T> value;
    public final CopyOnWriteArrayList<Callback<T>> listeners;

    public ObservableValue(T value) {
        this.value = new AtomicReference<>(value);
        this.listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Null-aware comparison where b is the previous value: both null counts as equal, and
     * otherwise b.equals(a) decides.
     */
    public boolean areEqual(T a, T b) {
        if (b == null) {
            return a == null;
        }
        return b.equals(a);
    }

    public void setValue(T newValue) {
        // getAndSet swaps the value atomically and returns the old one for comparison. Setting
        // null then "a" then "a" again notifies only for the first change.
        boolean sameState = areEqual(newValue, value.getAndSet(newValue));
        if (!sameState) {
            // The monitor is reentrant and copy-on-write iteration works on a snapshot, so a
            // listener that removes itself during notification does not break the loop.
            synchronized (listeners) {
                for (Callback<T> listener : listeners) {
                    listener.accept(newValue);
                }
            }
        }
    }

    @Override
    public T getValue() {
        return value.get();
    }

    @Override
    public T get() {
        return value.get();
    }

    @Override
    public final void addListener(Callback<T> listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public final void removeListener(Callback<T> listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
