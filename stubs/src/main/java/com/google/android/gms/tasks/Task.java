// Stand-in for Google Play services' Task: completes once, listeners run on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

/**
 * Real Tasks are completed through TaskCompletionSource; here setResult and setException sit on
 * Task itself.
 */
public class Task<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (complete) {
            if (exception == null) main.post(() -> listener.onSuccess(result));
        } else {
            successListeners.add(listener);
        }
        return this;
    }

    public synchronized Task<T> addOnFailureListener(OnFailureListener listener) {
        if (complete) {
            if (exception != null) main.post(() -> listener.onFailure(exception));
        } else {
            failureListeners.add(listener);
        }
        return this;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    /** Completes the task with a result (called by the producer). */
    public synchronized void setResult(T value) {
        if (complete) return;
        complete = true;
        result = value;
        for (OnSuccessListener<? super T> l : successListeners) main.post(() -> l.onSuccess(value));
    }

    /** Completes the task with an error (called by the producer). */
    public synchronized void setException(Exception e) {
        if (complete) return;
        complete = true;
        exception = e;
        for (OnFailureListener l : failureListeners) main.post(() -> l.onFailure(e));
    }
}
