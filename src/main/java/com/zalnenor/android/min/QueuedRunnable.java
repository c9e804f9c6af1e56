/*
 * Runnable whose every run passes the delegate to its own Trigger, which decides whether the
 * delegate executes.
 */
package com.zalnenor.android.min;

public final class QueuedRunnable implements Runnable {
  public final Runnable delegate;
  public final Trigger queue;

  public QueuedRunnable(Runnable delegate) {
    this.delegate = delegate;
    this.queue = new Trigger();
  }

  @Override
  public final void run() {
    queue.fire(delegate);
  }
}
