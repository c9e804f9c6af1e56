// Stand-in for Google Play services' tasks OnSuccessListener (not served by the registry).
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
