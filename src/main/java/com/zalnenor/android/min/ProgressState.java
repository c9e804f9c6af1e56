/*
 * Observable progress value that starts at 0 of 0; each Progress is an immutable pair of current
 * position and maximum.
 */
package com.zalnenor.android.min;

public final class ProgressState extends ObservableValue<ProgressState.Progress> {
  public ProgressState() {
    super(new Progress(0, 0));
  }

  public static final class Progress {
    public final int value;
    public final int max;

    public Progress(int value, int max) {
      this.value = value;
      this.max = max;
    }

    public final int getValue() {
      return this.value;
    }
  }
}
