/*
 * ObservableValue of WeakReference that treats two references as equal when they are the same
 * object, both null, or point to the same or equal referents.
 */
package com.zalnenor.android.min;

import java.lang.ref.WeakReference;

public final class WeakReferenceHolder extends ObservableValue<WeakReference> {
    public WeakReferenceHolder(WeakReference initialReferent) {
        super(initialReferent);
    }

    @Override
    public final boolean areEqual(WeakReference lhs, WeakReference rhs) {
        if (lhs == rhs) {
            return true;
        }

        if (lhs == null || rhs == null) {
            return false;
        }

        Object lhs$ref = lhs.get();
        Object rhs$ref = rhs.get();

        // Two references whose referents were both cleared yield null and therefore count as
        // equal.
        return (lhs$ref == rhs$ref) || (lhs$ref != null && lhs$ref.equals(rhs$ref));
    }
}
