/*
 * Acknowledge callback that logs String.valueOf(billingResult.a) at error level. It then checks
 * that billingResult.b is non-null without using it.
 */
package app.shop;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import kotlin.jvm.internal.Intrinsics;

public final class BillingLogger implements AcknowledgePurchaseResponseListener {
    /**
     * Stateless, so one shared instance serves every acknowledge call.
     */
    public static final BillingLogger INSTANCE = new BillingLogger();

    @Override
    public final void a(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        timber.log.Timber.e(String.valueOf(billingResult.a));
        Intrinsics.checkNotNullExpressionValue(billingResult.b, "billingResult.debugMessage");
    }
}
