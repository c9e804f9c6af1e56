/*
 * A VisibilityTracker subtype whose only addition is a public static instance field.
 */
package com.zalnenor.android.min;

public final class DefaultSettings extends VisibilityTracker {
    public static DefaultSettings instance;
}
