/*
 * Observable whose value is held only through a WeakReference inside a WeakReferenceHolder, so it
 * does not keep the referent alive. Each caller callback is wrapped to receive the dereferenced
 * value, and the wrapper is recorded in a map so removeListener can detach the same wrapper from
 * the holder. map derives another weak observable that follows every change of this one.
 */
package com.zalnenor.android.min;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class WeakObservableValue<T> implements Observable<T> {
    public final WeakReferenceHolder holder;
    public final HashMap<Callback<T>, Callback<WeakReference>> listeners;

    public WeakObservableValue(T referent) {
        super();

        holder = new WeakReferenceHolder(new WeakReference<T>(referent));
        listeners = new HashMap<>();
    }

    @Override
    public final T get() {
        return ReferenceUtils.dereference(holder.value.get());
    }

    @Override
    public final void removeListener(Callback<T> listener) {
        // Looks up the wrapper made by addListener; the holder only knows the wrappers, so the
        // original callback cannot be removed from it directly.
        Callback<WeakReference> wrappedCallback = listeners.remove(listener);

        Preconditions.acceptIfPresent(holder::removeListener, wrappedCallback);
    }

    @Override
    public final void addListener(Callback<T> listener) {
        Callback<WeakReference> wrappedCallback = wr -> listener.accept(ReferenceUtils.dereference(wr));

        // HashMap.put replaces any earlier wrapper for the same callback, so removeListener can
        // then detach only the newest one.
        listeners.put(listener, wrappedCallback);
        holder.addListener(wrappedCallback);
    }

    public final <R> WeakObservableValue<R> map(Mapper<T, R> mapper) {
        // The derived observable starts from the mapper applied to the current value and is then
        // updated by the listener added below.
        WeakObservableValue<R> forwarding = new WeakObservableValue<>(mapper.apply(get()));

        addListener(value -> applyMapping(forwarding, mapper, value));

        return forwarding;
    }

    public static <T, R> void applyMapping(WeakObservableValue<R> forwarding, Mapper<T, R> mapper, T value) {
        final R mappedValue = mapper.apply(value);

        // A null result is stored as a null reference rather than a WeakReference to null. A
        // non-null result is held only weakly, so it can be collected unless something else
        // references it.
        forwarding.holder.setValue((mappedValue == null) ? null : new WeakReference<>(mappedValue));
    }
}
