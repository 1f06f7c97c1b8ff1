/*
 * Zero-argument callback that ConfirmDialog runs as its Retry action. When invoked, it casts host
 * to a ShopActivity.BillingConnectionListener and has that listener's activity connect a new
 * billing client. Codes 0 and 1 do the same work.
 */
package com.syneno.EverlookAndroid.shop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RetryConnectAction extends Lambda<Unit> implements Function0<Unit> {
    public final int action;
    public final Object host;
    public RetryConnectAction(int action, Object host) {
        super(0);
        this.action = action;
        this.host = host;
    }
    @Override
    public final Unit invoke() {
        if (this.action == 0) {
            ShopActivity.BillingConnectionListener listener = (ShopActivity.BillingConnectionListener) this.host;
            listener.outer.connectBillingClient();

            return Unit.INSTANCE;
        }
        if (this.action == 1) {
            ShopActivity.BillingConnectionListener listener = (ShopActivity.BillingConnectionListener) this.host;
            listener.outer.connectBillingClient();

            return Unit.INSTANCE;
        }
        // Any action other than 0 or 1 reaches throw null, which raises a NullPointerException.
        throw null;
    }
}
