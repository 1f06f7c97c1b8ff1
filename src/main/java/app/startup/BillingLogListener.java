/*
 * Play Billing acknowledgement callback, shared through INSTANCE, that reads the result's debug
 * message and throws if it is null; it stores and reports nothing else.
 */
package app.startup;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import kotlin.jvm.internal.Intrinsics;

public final class BillingLogListener implements AcknowledgePurchaseResponseListener {

    public static final BillingLogListener INSTANCE = new BillingLogListener();

    @Override
    public final void a(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        String debugMsg = billingResult.getDebugMessage();
        Intrinsics.checkNotNullExpressionValue(debugMsg, "billingResult.debugMessage");
    }

    public BillingLogListener() {
    }
}
