package com.zalnenor.android.min;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Helper class running a task once after a given delay.
 */
public final class DelayedTask {
  public final Timer timer;
  public final Runnable task;

  public DelayedTask(long delay, final Runnable task) {
    this.task = task;

    // Each instance starts its own Timer thread; the task runs once on that thread after delay
    // milliseconds.
    timer = new Timer();

    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        DelayedTask.this.task.run();
      }
    }, delay);
  }
}
