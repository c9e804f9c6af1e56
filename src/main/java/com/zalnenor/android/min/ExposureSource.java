/*
 * Interface giving access to a labeled player and an integer exposure, with add and remove of
 * Runnable listeners.
 */
package com.zalnenor.android.min;

public interface ExposureSource {
    Labeled getPlayer();

    void addListener(Runnable mill);

    int getExposure();

    void removeListener(Runnable mill);
}
