/*
 * Helper returning a new StringBuilder that already holds the given prefix.
 */
package com.zalnenor.android.min;

public final class MessageBuilder {

  public static StringBuilder newBuilder(String prefix) {
    return new StringBuilder().append(prefix);
  }
}
