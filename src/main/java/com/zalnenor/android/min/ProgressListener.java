package com.zalnenor.android.min;

/**
 * A callback for ad progress updates that is also notified when the ad completes.
 */
public interface ProgressListener  extends Callback<ProgressState.Progress> {
  /**
   * Called when the ad completes, separately from the progress values passed to accept.
   */
  void onComplete();
}
