// Stand-in for Google Play Billing (com.android.billingclient): lists the products asked for, answers unpaid.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    final List<ProductDetailsParams> products;
    private BillingFlowParams(List<ProductDetailsParams> products) { this.products = products; }
    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private List<ProductDetailsParams> products;
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) { products = list; return this; }
        /**
         * Builds even with no product details set in this stub, whereas Play Billing's builder
         * throws when none are given.
         */
        public BillingFlowParams build() { return new BillingFlowParams(products); }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;
        private ProductDetailsParams(ProductDetails details) { productDetails = details; }
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private ProductDetails details;
            public Builder setProductDetails(ProductDetails d) { details = d; return this; }
            public ProductDetailsParams build() { return new ProductDetailsParams(details); }
        }
    }
}
