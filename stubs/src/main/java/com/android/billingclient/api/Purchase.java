// Stand-in for Google Play Billing (com.android.billingclient): lists the products asked for, answers unpaid.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    final String productId;
    final String productType;
    private final String purchaseToken;
    Purchase(String productId, String productType, String purchaseToken) {
        this.productId = productId; this.productType = productType; this.purchaseToken = purchaseToken;
    }
    public List<String> getProducts() { return Collections.singletonList(productId); }
    public String getPurchaseToken() { return purchaseToken; }
}
