/*
 * Extends LinkedList so that each overridden mutation reports the old and new sizes to a listener.
 * Each override records the size, calls the superclass, then notifies only if the size changed. A
 * no-op such as an empty addAll or removing an absent element therefore stays silent.
 */
package com.taltator.addapptr.internal.module

import java.util.LinkedList

// A LinkedList that notifies its listener whenever its size changes
internal class ObservableQueue<E>(val listener: Listener) : LinkedList<E>() {

    /**
     * Called synchronously on the mutating thread, after the change is already in the list.
     */
    internal interface Listener {
        fun onListSizeChanged(oldSize: Int, newSize: Int)
    }

    /**
     * Example: adding to a queue of 2 reports (2, 3).
     */
    override fun add(element: E): Boolean {
        val sizeBefore = size
        val result = super.add(element)
        val sizeNow = size
        if (sizeBefore != sizeNow) listener.onListSizeChanged(sizeBefore, sizeNow)
        return result
    }

    /**
     * Reports once for the whole batch, not once per element, e.g. (1, 4) for three added items.
     */
    override fun addAll(elements: Collection<E>): Boolean {
        val sizeBefore = size
        val result = super.addAll(elements)
        val sizeNow = size
        if (sizeBefore != sizeNow) listener.onListSizeChanged(sizeBefore, sizeNow)
        return result
    }

    /**
     * Clearing an empty queue keeps size 0, so no callback fires.
     */
    override fun clear() {
        val sizeBefore = size
        super.clear()
        val sizeNow = size
        if (sizeBefore != sizeNow) listener.onListSizeChanged(sizeBefore, sizeNow)
    }

    /**
     * On an empty queue this throws NoSuchElementException before any notification.
     */
    override fun remove(): E {
        val sizeBefore = size
        val result = super.remove()
        val sizeNow = size
        if (sizeBefore != sizeNow) listener.onListSizeChanged(sizeBefore, sizeNow)
        return result
    }

    /**
     * One callback covers every element dropped, e.g. (5, 2).
     */
    override fun retainAll(elements: Collection<E>): Boolean {
        val sizeBefore = size
        val result = super.retainAll(elements)
        val sizeNow = size
        if (sizeBefore != sizeNow) listener.onListSizeChanged(sizeBefore, sizeNow)
        return result
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        val sizeBefore = size
        val result = super.removeAll(elements)
        val sizeNow = size
        if (sizeBefore != sizeNow) listener.onListSizeChanged(sizeBefore, sizeNow)
        return result
    }

    /**
     * Removes only the first equal element; with no match nothing is reported.
     */
    override fun remove(element: E): Boolean {
        val sizeBefore = size
        val result = super.remove(element)
        val sizeNow = size
        if (sizeBefore != sizeNow) listener.onListSizeChanged(sizeBefore, sizeNow)
        return result
    }

    /**
     * On an empty queue this returns null and reports nothing.
     */
    override fun poll(): E? {
        val sizeBefore = size
        val result = super.poll()
        val sizeNow = size
        if (sizeBefore != sizeNow) listener.onListSizeChanged(sizeBefore, sizeNow)
        return result
    }

    /**
     * LinkedList.offer adds through add, which already notifies, so offer notifies exactly once.
     */
    override fun offer(element: E): Boolean = add(element)
}
