/*
 * Checked exception for a failed vendor verification, keeping the vendor state and an error code;
 * its message embeds owner.getKey(), so owner must not be null.
 */
package com.zalnenor.android.min;

/**
 * Thrown when the verification of a vendor failed.
 */
public final class VerificationException extends Exception {
  public final int errorCode;
  public final AdRequestState vendor;

  public VerificationException(String message,
                               AdRequestState owner,
                               int errorCode,
                               Throwable cause) {

    super(String.format("Verification Error: %s (vendor: %s)", message, owner.getKey()), cause);

    this.vendor = owner;
    this.errorCode = errorCode;
  }
}
