// Stand-in for Google Play Billing's BillingClient (see README). It connects, lists the products
// of billing/products.json, owns no purchase and cancels every purchase flow. Only a test's call
// to givePurchaseForTest gives it a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public abstract class BillingClient {
    static String testPurchaseType;
    static Purchase testPurchase;

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Test hook, for tests only: from now on queryPurchases(skuType) finds this purchase, and a
     * purchase flow for its SKU delivers it with OK instead of cancelling. A null purchase takes
     * it away again.
     */
    public static void givePurchaseForTest(String skuType, Purchase purchase) {
        testPurchaseType = skuType;
        testPurchase = purchase;
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract boolean isReady();

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    /** Same as startConnection. */
    public final void f(BillingClientStateListener listener) {
        startConnection(listener);
    }

    /** Same as acknowledgePurchase. */
    public final void a(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        acknowledgePurchase(params, listener);
    }

    /** Same as queryPurchases. */
    public final Purchase.PurchasesResult d(String skuType) {
        return queryPurchases(skuType);
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Records nothing: the real Builder's build throws unless pending purchases were enabled,
         * and this stub's never does.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClientImpl(null, context, listener);
        }
    }
}
