// Stand-in for Google Play Billing (com.android.billingclient): lists the products asked for, answers unpaid.
package com.android.billingclient.api;

public final class Purchase {
    final String productId;
    final String productType;
    private final String purchaseToken;
    Purchase(String productId, String productType, String purchaseToken) {
        this.productId = productId; this.productType = productType; this.purchaseToken = purchaseToken;
    }
    public String getPurchaseToken() { return purchaseToken; }
}
