/*
 * Fixed APIFRAMEWORKS attribute whose value is always the string "2,7".
 */
package com.zalnenor.android.min;

public final class ApiFrameworksAttribute extends StringAttribute {
  public ApiFrameworksAttribute() {
    super("APIFRAMEWORKS", "2,7");
  }
}
