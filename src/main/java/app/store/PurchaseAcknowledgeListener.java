package app.store;

import d.d.a.a.b;
import d.d.a.a.g;

import r.l.c.Intrinsics;

/**
 * Shared stateless acknowledge callback. It only null-checks the result and reads the debug
 * message.
 */
public final class PurchaseAcknowledgeListener implements b {
    public static final PurchaseAcknowledgeListener INSTANCE = new PurchaseAcknowledgeListener();

    @Override
    public final void a(g billingResult) {
        Intrinsics.e(billingResult, "billingResult");
        String debugMessage = billingResult.b;
        Intrinsics.d(debugMessage, "billingResult.debugMessage");
    }
}
