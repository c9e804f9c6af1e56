/*
 * Each operation builds a new list and returns a new Pipeline, so no step changes the source
 * collection or an earlier pipeline; of turns null into an empty pipeline.
 */
package com.zalnenor.android.min;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Small eager collection pipeline: map, filter, reduce over a copy of the given items. */
public final class Pipeline<T> {
    public final List<T> values;

    private Pipeline(List<T> values) {
        this.values = values;
    }

    public static <T> Pipeline<T> of(Collection<T> items) {
        return new Pipeline<>(items == null ? new ArrayList<>() : new ArrayList<>(items));
    }

    public <R> Pipeline<R> map(Mapper<? super T, ? extends R> mapper) {
        List<R> out = new ArrayList<>(values.size());
        for (T t : values) {
            out.add(mapper.apply(t));
        }
        return new Pipeline<>(out);
    }

    public Pipeline<T> filter(Filter<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (T t : values) {
            if (filter.include(t)) {
                out.add(t);
            }
        }
        return new Pipeline<>(out);
    }

    /**
     * Stops at the first match; an empty pipeline gives false.
     */
    public boolean anyMatch(Filter<? super T> filter) {
        for (T t : values) {
            if (filter.include(t)) {
                return true;
            }
        }
        return false;
    }

    public interface BinaryOp<T> {
        T apply(T left, T right);
    }

    /**
     * Folds left in list order: values [1, 2, 3] with addition and initial 0 give ((0+1)+2)+3 = 6;
     * an empty pipeline returns initial.
     */
    public T reduce(BinaryOp<T> op, T initial) {
        T acc = initial;
        for (T t : values) {
            acc = op.apply(acc, t);
        }
        return acc;
    }
}
