/*
 * Empty marker interface with no members; implementing it adds no behaviour.
 */
package com.zalnenor.android.min;

public interface Marker {
}
