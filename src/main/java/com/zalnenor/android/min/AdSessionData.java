package com.zalnenor.android.min;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Session data that can be recorded when collecting
 * event data about a displayed session.
 */
public interface AdSessionData {
  Map<VerificationData, List<UrlTarget>> getVerificationsByState();
  List<MediaFile> getVendors();
  String getSessionId();
  String getAdSystem();
  /**
   * The implementation in this package returns -1 when the start time cannot be determined.
   */
  long getStartTime();
  Collection<Overlay> getOverlays();
  List<AdRequestState> getVerifications();

  long getDuration();
  String getTagUrl();
}
