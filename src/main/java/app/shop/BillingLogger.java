package app.shop;

import d.d.a.a.BillingResult;

import r.l.c.Intrinsics;

/**
 * A stateless callback, so one INSTANCE serves every call.
 */
public final class BillingLogger implements d.d.a.a.b {
    public static final BillingLogger INSTANCE = new BillingLogger();

    @Override
    public final void a(BillingResult billingResult) {
        Intrinsics.e(billingResult, "billingResult");
        w.a.a.b(String.valueOf(billingResult.a));
        Intrinsics.d(billingResult.b, "billingResult.debugMessage");
    }
}
