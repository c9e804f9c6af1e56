/*
 * Advances a playback position on a single background thread, ticking at a fixed delay and
 * measuring the real time elapsed between ticks. Each active tick adds the milliseconds since the
 * previous tick to the stored Progress, capped at duration, and passes the result to the optional
 * listener. On reaching duration it runs onFinished and shuts the executor down.
 */
package com.zalnenor.android.min;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This timer is based on a scheduled executor. It updates the progress at a fixed interval and
 * calls the listener.
 */
public final class ProgressTimer {
  public final ScheduledExecutorService executor;
  public final BiCallback<Integer, Integer> progressListener;
  public final Runnable onFinished;
  public final int duration;

  public volatile boolean finished;
  public final AtomicReference<ProgressState.Progress> progress;
  /**
   * Timestamp of the previous tick; it is updated on every tick, including ticks that do nothing
   * because finished is set.
   */
  public long lastUpdate;

  public ProgressTimer(int duration,
                       int tickInterval,
                       Runnable onFinished) {
    this(duration, tickInterval, onFinished, null);
  }

  public ProgressTimer(int duration,
                       int tickInterval,
                       Runnable onFinished,
                       BiCallback<Integer, Integer> progressListener) {
    this.duration = duration;
    this.onFinished = onFinished;
    this.progressListener = progressListener;

    executor = Executors.newSingleThreadScheduledExecutor();
    progress = new AtomicReference<>();

    // Starts as true, so ticks change nothing until the field is cleared.
    finished = true;

    executor.scheduleWithFixedDelay(this::tick, 0, tickInterval, TimeUnit.MILLISECONDS);
  }

  public final ProgressState.Progress getProgress() {
    ProgressState.Progress current = progress.get();
    ProgressState.Progress empty = new ProgressState.Progress(0, 0);
    return current == null ? empty : current;
  }

  /**
   * Do the work necessary for one tick to update the position.
   */
  public final void tick() {
    if (!finished) {
      ProgressState.Progress lastProgress = progress == null ? null : progress.get();

      // The first active tick starts from 0 and resets the clock to now.
      if (lastProgress == null) {
        lastProgress = new ProgressState.Progress(0, duration);
        lastUpdate = System.currentTimeMillis();
      }

      // need to manually calculate the difference to handle pauses
      int difference = (int) (System.currentTimeMillis() - lastUpdate);
      // Example: duration 5000, last value 4900 and 250 ms elapsed give min(5000, 5150) = 5000,
      // which takes the finish branch below.
      int time = Math.min(duration, lastProgress.value + difference);

      progress.set(new ProgressState.Progress(time, duration));

      if (progressListener != null) {
        progressListener.accept(time, duration);
      }

      // Exact equality is enough here because the value is clamped with Math.min above.
      if (time == duration) {
        onFinished.run();
        stop();
      }
    }
    lastUpdate = System.currentTimeMillis();
  }

  public final void stop() {
    finished = true;

    // destroy the thread
    executor.shutdownNow();
  }
}
