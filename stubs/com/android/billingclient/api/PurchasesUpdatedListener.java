// Stand-in for Google Play Billing's PurchasesUpdatedListener (see README). Implementers override
// either onPurchasesUpdated or the obfuscated h(BillingResult, List); the defaults bridge them.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /**
     * One of the two must be overridden, or the defaults call each other endlessly.
     */
    default void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        h(billingResult, purchases);
    }

    default void h(BillingResult billingResult, List<Purchase> purchases) {
        onPurchasesUpdated(billingResult, purchases);
    }
}
