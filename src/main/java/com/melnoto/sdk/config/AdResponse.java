/*
 * Holds one ad's markup in a single mutable public field.
 */
package com.melnoto.sdk.config;

public final class AdResponse {

    public String adMarkup;
}
