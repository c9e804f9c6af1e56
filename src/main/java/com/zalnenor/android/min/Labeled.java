/*
 * Contract for objects exposing a label string and an enabled flag.
 */
package com.zalnenor.android.min;

public interface Labeled {
  String getLabel();
  boolean isEnabled();
}
