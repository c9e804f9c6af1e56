/*
 * APPBUNDLE header backed by a provider of the bundle id.
 */
package com.zalnenor.android.min;

public final class AppBundleAttribute extends LazyHeader {
  public AppBundleAttribute(ValueProvider<String> bundleId) {
    super("APPBUNDLE", bundleId);
  }
}
