// Stand-in for Google Play Billing (com.android.billingclient): lists the products asked for, answers unpaid.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    ProductDetails(String productId, String productType) { this.productId = productId; this.productType = productType; }
}
