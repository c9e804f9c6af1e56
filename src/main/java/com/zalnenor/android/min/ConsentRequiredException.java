/*
 * Exception carrying a placement id and a fixed consent message, reporting error code 9.
 */
package com.zalnenor.android.min;

public final class ConsentRequiredException extends AdException {
  public ConsentRequiredException(String placementId) {
    super("the user has not given consent to use Adnetic", null, placementId, null, null, null, 900);
  }

  @Override
  public final int getCode() {
    return 9;
  }
}
