// Stand-in for Google Play Billing's BillingClientStateListener (see README). Implementers override
// either the real names or the obfuscated a(BillingResult)/b(); the defaults bridge the two pairs.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    /**
     * One method of each pair must be overridden, or the defaults call each other endlessly; Play
     * Billing declares these abstract.
     */
    default void onBillingSetupFinished(BillingResult billingResult) {
        a(billingResult);
    }

    default void onBillingServiceDisconnected() {
        b();
    }

    default void a(BillingResult billingResult) {
        onBillingSetupFinished(billingResult);
    }

    default void b() {
        onBillingServiceDisconnected();
    }
}
