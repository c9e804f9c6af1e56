/*
 * Set backed by a list kept in ascending order of a key derived from each element. Its observable
 * value is the head element, the one with the smallest key, or null when the set is empty. The
 * add, addAll, remove and clear methods republish that head after a change, and the inherited
 * remove and clear work through the list iterator.
 */
package com.zalnenor.android.min;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

public final class SortedObservableSet<K, V> extends AbstractSet<V> implements Observable<V>
{
    public final Mapper<V, K> keyFunction;

    public final ArrayList<V> items;
    public final Comparator<K> comparator;
    public final ObservableValue<V> observable;

    public SortedObservableSet(Mapper<V, K> keyFunction, Comparator<K> keyComparator) {
        this.keyFunction = keyFunction;

        items = new ArrayList<>();
        observable = new ObservableValue<>(null);

        comparator = keyComparator;
    }

    @Override
    public final V get() {
        return observable.value.get();
    }

    @Override
    public final boolean add(V e) {
        // The head is refreshed after every add, including one that only moved an element already
        // present, because insert always reports true.
        boolean added = insert(e);

        if (added)
            observable.setValue(isEmpty() ? null : items.get(0));

        return added;
    }

    @Override
    public final boolean addAll(Collection<? extends V> c) {
        // AbstractSet's addAll calls add for each element, so the head is already published per
        // element; it is set once more here after the loop.
        boolean added = super.addAll(c);

        if (added)
            observable.setValue(isEmpty() ? null : items.get(0));

        return added;
    }

    // keeps the items ordered by their keys, so the first item is always the smallest
    public final boolean insert(V elem) {
        K key = keyFunction.apply(elem);

        // Removing by equals first means that re-adding an element repositions it, for example
        // after its key changed, instead of storing it twice.
        items.remove(elem);

        if (isEmpty()) {
            items.add(elem);
            return true;
        }

        for (int i = 0; i < items.size(); i++) {
            V currentElem = items.get(i);
            K currentKey = keyFunction.apply(currentElem);

            // The element is placed before the first element whose key is not smaller, so an equal
            // key goes ahead of existing ones. For example, with keys [2,5], inserting key 4 skips
            // 2 and lands before 5, giving [2,4,5].
            if (0 >= comparator.compare(key, currentKey)) {
                items.add(i, elem);
                break;
            }

            // No key was larger, so the element is appended at the end; with keys [2,5], key 7
            // reaches index 1, the last index, and becomes the tail.
            if (i == items.size() - 1) {
                items.add(elem);
                break;
            }
        }

        return true;
    }

    @Override
    public final void clear() {
        // The inherited clear removes elements through the iterator without calling remove, so the
        // empty state is published only on the next line.
        super.clear();

        observable.setValue(null);
    }

    @Override
    public final Iterator<V> iterator() {
        // The list iterator's remove is what the inherited remove and clear rely on to change the
        // backing list.
        return items.listIterator();
    }

    @Override
    public final boolean remove(Object o) {
        // AbstractCollection.remove finds o by equals while iterating and deletes it through the
        // iterator.
        boolean removed = super.remove(o);

        if (removed)
            observable.setValue(isEmpty() ? null : items.get(0));

        return removed;
    }

    @Override
    public final int size() {
        return items.size();
    }

    @Override
    public final void addListener(Callback<V> listener) {
        observable.addListener(listener);
    }

    @Override
    public final void removeListener(Callback<V> listener) {
        observable.removeListener(listener);
    }
}
