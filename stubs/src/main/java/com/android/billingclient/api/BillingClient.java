// Stand-in for Google Play Billing (com.android.billingclient): lists the products asked for, answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/** Answers on the main thread. Purchases exist only when a test calls {@link #recordPurchase}. */
public class BillingClient {
    public interface ProductType { String SUBS = "subs"; String INAPP = "inapp"; }
    public interface BillingResponseCode { int SERVICE_DISCONNECTED = -1; int OK = 0; int USER_CANCELED = 1; int DEVELOPER_ERROR = 5; }

    private static final List<Purchase> purchases = new CopyOnWriteArrayList<>();
    private static final List<BillingClient> clients = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static class Builder {
        private PurchasesUpdatedListener listener;
        public Builder setListener(PurchasesUpdatedListener l) { listener = l; return this; }
        public Builder enablePendingPurchases() { return this; }
        /**
         * build() accepts a missing listener in this stub, whereas Play Billing's builder throws
         * when no purchases-updated listener is set.
         */
        public BillingClient build() { return new BillingClient(listener); }
    }

    public void startConnection(BillingClientStateListener l) {
        clients.add(this);
        // In this stub the connection always succeeds with OK on a later main-looper turn, whereas
        // Play Billing reports the actual setup result from the Play service.
        main.post(() -> { ready = true; l.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")); });
    }

    public void endConnection() { ready = false; clients.remove(this); }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        // Every requested product gets details in this stub, whereas Play Billing returns only
        // products configured for the app.
        for (QueryProductDetailsParams.Product p : params.products) list.add(new ProductDetails(p.productId, p.productType));
        main.post(() -> l.onProductDetailsResponse(result(), list));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : purchases) if (p.productType.equals(params.productType)) list.add(p);
        main.post(() -> l.onQueryPurchasesResponse(result(), list));
    }

    /** The flow opens and the user does not pay: USER_CANCELED. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        main.post(() -> { if (listener != null) listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "unpaid"), null); });
        return result();
    }

    /** Test hook: records a paid purchase of a product and reports it to the connected clients. */
    public static Purchase recordPurchase(String productId, String productType) {
        Purchase p = new Purchase(productId, productType, UUID.randomUUID().toString());
        purchases.add(p);
        for (BillingClient c : clients) {
            List<Purchase> one = new ArrayList<>();
            one.add(p);
            c.main.post(() -> { if (c.listener != null) c.listener.onPurchasesUpdated(result(), one); });
        }
        return p;
    }

    /** Test hook: forgets recorded purchases and connections. */
    public static void reset() { purchases.clear(); clients.clear(); }

    private static BillingResult result() { return new BillingResult(BillingResponseCode.OK, ""); }
}
