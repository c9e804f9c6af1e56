/*
 * Serializes outgoing native events: each Measurement is queued with an optional result callback,
 * and one NativeEventSender is started at a time, guarded by the busy flag and the object's
 * monitor. When a send finishes, its wrapped callback clears busy, reports the result to the
 * caller and starts the next queued item, so the queue drains one request after another. Listeners
 * are told about each event as soon as it is accepted, whether or not it has been sent yet.
 */
package com.zalnenor.android.min;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.core.util.Pair;

import com.zalnenor.android.FeedAdSdkOptions;

import java.util.HashSet;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AdRequestQueue implements Callback, BiCallback<Measurement, Callback<Boolean>> {

  public final SessionSupplier<Session> sessionProvider;
  public final HashSet<Callback<Measurement>> listeners;
  public final ConcurrentLinkedQueue<Pair<Measurement, Callback<Boolean>>> queue;
  /**
   * True while a send is in flight; it is set to true only inside synchronized(this) after
   * checking it is false, so one thread at a time starts a send.
   */
  public final AtomicBoolean busy;
  /** Listeners of the native ads' own events. */
  public final Collection<Callback<NativeAdEvent>> nativeEventCallbacks = new CopyOnWriteArrayList<>();
  public final Config config;

  public final ThrowingBiFunction<String, Measurement, HttpRequest> requestFactory;
  public final ValueProvider<FeedAdSdkOptions> options;

  public AdRequestQueue(SessionSupplier<Session> sessionProvider,
                        Config config,
                        ThrowingBiFunction<String, Measurement, HttpRequest> requestFactory,
                        ValueProvider<FeedAdSdkOptions> options) {
    this.sessionProvider = Preconditions.checkNotNull(sessionProvider);
    this.config = config;
    this.requestFactory = requestFactory;
    this.options = options;
    this.queue = new ConcurrentLinkedQueue<>();

    busy = new AtomicBoolean(false);
    listeners = new HashSet<>();
  }

  /**
   * Runs when a send reports back: clears busy, invokes the caller's callback, then polls the
   * queue to start the next pending event, if any.
   */
  private void onRequestCompleted(Callback<Boolean> originalCallback, Boolean isOk) {
    busy.set(false);

    if (originalCallback != null) {
      originalCallback.accept(isOk);
    }

    // process remaining items in the queue, if any
    synchronized (this) {
      if (!busy.get()) {
        Pair<Measurement, Callback<Boolean>> nextEvent = queue.poll();
        if (nextEvent != null) {
          busy.set(true);

          Callback<Boolean> originalCb = nextEvent.second;
          NativeEventSender eventRequestHandler = new NativeEventSender(sessionProvider,
              config,
              requestFactory,
              wrapCallback(originalCb),
              this,
              options);

          eventRequestHandler.accept(nextEvent.first);
        }
      }
    }
  }

  /**
   * Every dispatched sender gets this wrapper, which chains into onRequestCompleted and keeps the
   * queue moving after each send.
   */
  public final Callback<Boolean> wrapCallback(Callback<Boolean> originalCallback) {
    return value -> onRequestCompleted(originalCallback, value);
  }

  public final void enqueue(Measurement e) {
    this.accept(e);
  }

  @Override
  public final void accept(Object event) {
    // Events enqueued this way carry a null callback, which onRequestCompleted skips.
    accept((Measurement) event, null);
  }

  @Override
  public final void accept(Measurement event, Callback<Boolean> callback) {

    // add the event to the queue
    queue.add(new Pair<>(event, callback));

    // process the next action in the queue
    synchronized (this) {
      if (!busy.get()) {
        Pair<Measurement, Callback<Boolean>> nextEvent = queue.poll();
        if (nextEvent != null) {
          busy.set(true);

          Callback<Boolean> originalCb = nextEvent.second;

          NativeEventSender eventRequestHandler = new NativeEventSender(sessionProvider,
              config,
              requestFactory,
              wrapCallback(originalCb),
              this, options);

          eventRequestHandler.accept(nextEvent.first);
        }
      }
    }

    for (Callback<Measurement> listener : listeners) {
      listener.accept(event);
    }
  }
}
