/*
 * Fixed OMIDPARTNER attribute naming the partner and its version in one string.
 */
package com.zalnenor.android.min;

public final class OmidPartnerAttribute extends StringAttribute {
  public OmidPartnerAttribute() {
    super("OMIDPARTNER", "Adnetic/1.5.8");
  }
}
