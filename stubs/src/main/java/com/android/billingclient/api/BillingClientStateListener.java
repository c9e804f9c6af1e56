// Stand-in for Google Play Billing (com.android.billingclient): lists the products asked for, answers unpaid.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);
    void onBillingServiceDisconnected();
}
