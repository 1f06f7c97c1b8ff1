/*
 * Retry callback for the shop-price dialogs: types 0 and 1 both reconnect the billing client of
 * the owner's activity. owner must be a ShopPriceListener.
 */
package app.shop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShopPriceRetryAction extends Lambda<Unit> implements Function0<Unit> {
    @Override
    public final Unit invoke() {
        switch(this.retryType) {
            case 0:
                ((ShopPriceListener)this.owner).activity.connectBillingClient();
                break;
            case 1:
                ((ShopPriceListener)this.owner).activity.connectBillingClient();
                break;
            default:
                // Any other retryType makes invoke throw NullPointerException.
                throw null;
        }

        return Unit.INSTANCE;
    }

    public final int retryType;
    public final Object owner;

    public ShopPriceRetryAction(int retryType, Object owner) {
        super(0);
        this.retryType = retryType;
        // Stored as Object, so a wrong owner type surfaces only at invoke, as ClassCastException.
        this.owner = owner;
    }
}
