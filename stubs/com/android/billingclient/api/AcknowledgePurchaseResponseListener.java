// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (see README). Every
// implementer in the code overrides the obfuscated name a(BillingResult).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void a(BillingResult billingResult);
}
