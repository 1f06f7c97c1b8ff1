/*
 * Shared stateless listener for acknowledge responses from the billing library. Its callback
 * throws on a null result or a null field b and does nothing else.
 */
package app.store;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseAcknowledgeListener implements AcknowledgePurchaseResponseListener {
    public static final PurchaseAcknowledgeListener INSTANCE = new PurchaseAcknowledgeListener();

    @Override
    public final void a(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        String debugMessage = billingResult.b;
        Intrinsics.checkNotNullExpressionValue(debugMessage, "billingResult.debugMessage");
    }
}
