package com.zalnenor.android.min;

import android.view.View;

/**
 * Receives an attached view and the measurement events for it, and can be cleared.
 */
public interface AdViewHandler {

  void attachView(View attachedView);

  /**
   * Handle the {@link Measurement}.
   *
   * @param event the event
   */
  void handleEvent(Measurement event);

  void clear();
}
