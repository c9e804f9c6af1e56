// Stand-in for Google Play Billing (com.android.billingclient): lists the products asked for, answers unpaid.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;
    public BillingResult(int responseCode, String debugMessage) { this.responseCode = responseCode; this.debugMessage = debugMessage; }
    public int getResponseCode() { return responseCode; }
}
