// Stand-in for Google Play Billing's Purchase (see README): a purchase read from its JSON and
// signature. Only a test builds one and hands it to BillingClient.givePurchaseForTest.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class Purchase {
    /** The purchase JSON as signed (real name getOriginalJson). */
    public final String a;
    /** The signature of the JSON (real name getSignature). */
    public final String b;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.a = jsonPurchaseInfo;
        this.b = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return a;
    }

    public String getSignature() {
        return b;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    /** Same as getPurchaseToken. */
    public String a() {
        return getPurchaseToken();
    }

    public String getSku() {
        return json.optString("productId");
    }

    /** Same as getSku. */
    public String b() {
        return getSku();
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged", true);
    }

    /** Same as isAcknowledged. */
    public boolean c() {
        return isAcknowledged();
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    /** In the JSON, purchaseState 4 is a pending purchase and any other value a completed one. */
    public int getPurchaseState() {
        return json.optInt("purchaseState", 0) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public @interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    /** The answer to BillingClient.queryPurchases (the code also calls it Purchase.a). */
    public static final class PurchasesResult {
        /** The purchases found (real name getPurchasesList). */
        public final List<Purchase> a;
        private final BillingResult billingResult;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.a = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return a;
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }
    }
}
