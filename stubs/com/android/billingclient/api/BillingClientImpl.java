// Stand-in for Google Play Billing's BillingClientImpl (see README and BillingClient). Results
// reach the listeners on the main looper, as the real client delivers them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClientImpl extends BillingClient {
    private static final String TAG = "BillingStandIn";
    private static final String PRODUCTS = "billing/products.json";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    public BillingClientImpl(String unused, Context context, PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        // Readiness and OK are reported without any service; the real Play Billing client binds to
        // the Google Play service and can report a setup error or disconnect.
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> owned = new ArrayList<>();
        if (testPurchase != null && skuType.equals(testPurchaseType)) {
            owned.add(testPurchase);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), owned);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        try {
            JSONArray products = new JSONArray(readProducts());
            for (int i = 0; i < products.length(); i++) {
                SkuDetails details = new SkuDetails(products.getJSONObject(i).toString());
                if (details.getType().equals(params.skuType) && params.skusList.contains(details.b())) {
                    found.add(details);
                }
            }
        } catch (Exception e) {
            // A missing or malformed product file throws here, where the real client reports a
            // failed query through the listener.
            throw new IllegalStateException("cannot read " + PRODUCTS, e);
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), found));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase given = testPurchase;
        boolean bought = given != null && params.skuDetails != null
                && given.getSku().equals(params.skuDetails.b());
        Log.i(TAG, "purchase flow for " + (params.skuDetails == null ? null : params.skuDetails.b())
                + (bought ? ": test purchase" : ": cancelled"));
        if (purchasesUpdatedListener != null) {
            mainHandler.post(() -> {
                if (bought) {
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK),
                            Collections.singletonList(given));
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                }
            });
        }
        // No purchase screen is shown and OK returns at once; the real client opens Google Play's
        // purchase screen.
        return result(BillingResponseCode.OK);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        // Every acknowledgement succeeds locally; the real client sends it to Google Play and can
        // fail.
        mainHandler.post(() -> listener.a(result(BillingResponseCode.OK)));
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, "");
    }

    private static String readProducts() throws java.io.IOException {
        try (InputStream in = BillingClientImpl.class.getClassLoader().getResourceAsStream(PRODUCTS)) {
            if (in == null) {
                throw new java.io.FileNotFoundException(PRODUCTS);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
