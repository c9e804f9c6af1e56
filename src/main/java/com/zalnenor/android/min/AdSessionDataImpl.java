/*
 * Mutable holder behind AdSessionData: its collections are created empty once and handed out
 * directly by the getters, while the scalar fields are filled in by callers. The start time is a
 * Lazy value that yields -1 until applyTag installs one that parses the VAST tag with the current
 * duration on first read.
 */
package com.zalnenor.android.min;

import java.text.ParseException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Session data that can be recorded when collecting
 * event data about a displayed session.
 */
public final class AdSessionDataImpl implements AdSessionData {
  public final HashMap<VerificationData, List<UrlTarget>> verifications;
  public final ArrayList<MediaFile> vendors;
  public final ArrayList<AdRequestState> events;
  public final ArrayList<Overlay> overlays;

  public long duration;

  public Lazy<Long> startTime;
  public String sessionId;
  public String vastTag;
  public String version;
  public String mediaUrl;

  public AdSessionDataImpl() {
    this.verifications = new HashMap<>();
    this.vendors = new ArrayList<>();
    this.events = new ArrayList<>();
    this.duration = 0;
    // -1 is also what applyTag's Lazy yields when there is no tag or parsing throws.
    this.startTime = new Lazy<>(() -> -1L);
    this.sessionId = null;
    this.vastTag = null;
    this.version = null;
    this.overlays = new ArrayList<>();
    this.mediaUrl = null;
  }

  @Override
  public final Map<VerificationData, List<UrlTarget>> getVerificationsByState() {
    return verifications;
  }

  @Override
  public final List<MediaFile> getVendors() {
    return vendors;
  }

  @Override
  public final String getSessionId() {
    return version;
  }

  @Override
  public final String getAdSystem() {
    return sessionId;
  }

  @Override
  public final long getStartTime() {
    return startTime.getValue();
  }

  @Override
  public final Collection<Overlay> getOverlays() {
    return overlays;
  }

  @Override
  public final List<AdRequestState> getVerifications() {
    return events;
  }

  @Override
  public final long getDuration() {
    return this.duration;
  }

  @Override
  public final String getTagUrl() {
    return mediaUrl;
  }

  public final void applyTag(TagData tagData) {
    // A null vastTag in the new data keeps the previously stored tag.
    if (tagData.vastTag != null) {
      vastTag = tagData.vastTag;
    }

    // A fresh Lazy replaces any earlier one, so the parse runs again on the next getStartTime; it
    // reads vastTag and duration at that moment, not at applyTag time.
    startTime = new Lazy<>(() -> {
      if (vastTag == null) {
        return -1L;
      } else {
        try {
          return DurationParser.parse(vastTag, duration);
        } catch (ParseException e) {
          return -1L;
        }
      }
    });
  }
}
