/*
 * General ad exception carrying a message, cause, placement id and ad id; it reports error code 1.
 */
package com.zalnenor.android.min;

public final class SdkErrorInfo extends AdException {
  public SdkErrorInfo(String message, Throwable source, String placementId, String adId) {
    super(message, source, placementId, adId, null, null, 900);
  }

  @Override
  public final int getCode() {
    return 1;
  }
}
