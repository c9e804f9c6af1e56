package com.zalnenor.android.min;

/** Something shown over the ad (a viewable tracker or companion); no members are read. */
public interface Overlay {
}
