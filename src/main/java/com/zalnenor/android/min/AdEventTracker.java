/*
 * Forwards ad lifecycle and playback events to the OM SDK's AdEvents and MediaEvents objects
 * passed to the constructor. The loaded, impression, start, quartile, complete and skipped calls
 * each go through their own Trigger field, so the guard for one event is separate from the others.
 * Pause, resume, volume and interaction calls are forwarded directly on every call.
 */
package com.zalnenor.android.min;

import com.iab.omid.library.feedad.adsession.AdEvents;
import com.iab.omid.library.feedad.adsession.media.InteractionType;
import com.iab.omid.library.feedad.adsession.media.MediaEvents;
import com.iab.omid.library.feedad.adsession.media.VastProperties;

/**
 * Class for tracking ad viewing events for the OM SDK.
 */
public class AdEventTracker {

  /**
   * Receives only the loaded and impression events; every other call goes to mediaEvents.
   */
  public final AdEvents adEvents;
  public final MediaEvents mediaEvents;

  // One trigger per event, so that each event is tracked at most once.

  public final Trigger impressionTracker;
  public final Trigger startTracker;
  public final Trigger loadedTracker;

  public final Trigger firstQuartileTracker;
  public final Trigger midpointTracker;
  public final Trigger thirdQuartileTracker;
  public final Trigger completeTracker;
  public final Trigger skippedTracker;

  public AdEventTracker(AdEvents adEvents, MediaEvents mediaEvents) {
    this.adEvents = adEvents;
    this.mediaEvents = mediaEvents;

    // Create a trigger for every event
    impressionTracker = new Trigger();
    startTracker = new Trigger();
    loadedTracker = new Trigger();
    firstQuartileTracker = new Trigger();
    midpointTracker = new Trigger();
    thirdQuartileTracker = new Trigger();
    completeTracker = new Trigger();
    skippedTracker = new Trigger();
  }

  /**
   * Tracks VAST loaded event for OM SDK.
   */
  public void trackLoaded(VastProperties vastProperties) {
    // The lambda captures this call's vastProperties, and the Trigger decides whether it is run.
    loadedTracker.fire(() -> adEvents.loaded(vastProperties));
  }

  /**
   * Tracks ad impression once.
   */
  public void trackImpression() {
    impressionTracker.fire(adEvents::impressionOccurred);
  }

  public void trackMidpoint() {
    midpointTracker.fire(mediaEvents::midpoint);
  }

  public void pause() {
    mediaEvents.pause();
  }

  public void resume() {
    mediaEvents.resume();
  }

  public void trackSkipped() {
    skippedTracker.fire(mediaEvents::skipped);
  }

  public void trackThirdQuartile() {
    thirdQuartileTracker.fire(mediaEvents::thirdQuartile);
  }

  public void trackStart(float duration, float volumePercent) {
    // Duration and volume are captured in the lambda and reach MediaEvents.start only when the
    // Trigger runs it.
    startTracker.fire(() -> mediaEvents.start(duration, volumePercent));
  }

  public void trackComplete() {
    completeTracker.fire(mediaEvents::complete);
  }

  public void trackFirstQuartile() {
    firstQuartileTracker.fire(mediaEvents::firstQuartile);
  }

  public void onVolumeChanged(boolean muted, float volume) {
    // Muting is reported as volume 0 instead of the given level: muted=true with volume 0.8 sends
    // 0, while muted=false with 0.8 sends 0.8.
    mediaEvents.volumeChange(muted ? 0f : volume);
  }

  public void onUserInteraction(InteractionType event) {
    mediaEvents.adUserInteraction(event);
  }
}
