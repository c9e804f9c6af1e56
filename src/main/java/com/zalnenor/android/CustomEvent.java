package com.zalnenor.android;

import com.zalnenor.android.min.Preconditions;

import java.util.Currency;

/** A class representing a custom event issued by an app to an ad. */
public final class CustomEvent {
  public CustomEvent(final String label) {
    this.label = Preconditions.checkNotNull(label);
    if (this.label.isEmpty()) {
      throw new IllegalArgumentException("label is empty");
    }
    // The limit counts UTF-16 chars: a label of exactly 256 chars is accepted, and 257 is
    // rejected.
    if (this.label.length() > 256) {
      throw new IllegalArgumentException("label is longer than 256 characters");
    }
    // Events without revenue carry revenue 0 and a null currency, so getCurrency() returns null
    // for them.
    revenue = 0;
    currency = null;
  }

  public String getCurrency() {
    return currency;
  }

  public String getLabel() {
    return label;
  }

  public long getRevenue() {
    return revenue;
  }

  /**
   * Create a custom event with a revenue associated.
   *
   * <p>Currency is specified by a ISO 4217 currency code.
   */
  public CustomEvent(final String label, final long rev, final String currencyCode) {
    this.label = Preconditions.checkNotNull(label);
    if (this.label.isEmpty()) {
      throw new IllegalArgumentException("label is empty");
    }
    if (this.label.length() > 256) {
      throw new IllegalArgumentException("label is longer than 256 characters");
    }
    // The revenue is stored as given; zero or negative values are not rejected.
    revenue = rev;
    // Validate the currency
    final Currency curr = Currency.getInstance(currencyCode);
    currency = curr.getCurrencyCode();
  }

  private final String currency;

  private final String label;

  private final long revenue;
}
