// Stand-in for Google Play Billing (com.android.billingclient): lists the products asked for, answers unpaid.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {
    final List<Product> products;
    private QueryProductDetailsParams(List<Product> products) { this.products = products; }
    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private List<Product> products;
        public Builder setProductList(List<Product> list) { products = list; return this; }
        public QueryProductDetailsParams build() { return new QueryProductDetailsParams(products); }
    }

    public static final class Product {
        final String productId;
        final String productType;
        private Product(String productId, String productType) { this.productId = productId; this.productType = productType; }
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private String productId;
            private String productType;
            public Builder setProductId(String id) { productId = id; return this; }
            public Builder setProductType(String type) { productType = type; return this; }
            /**
             * Builds with a null id or type in this stub, whereas Play Billing's product builder
             * throws when either is missing.
             */
            public Product build() { return new Product(productId, productType); }
        }
    }
}
