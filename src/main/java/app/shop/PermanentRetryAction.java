/*
 * Retry callback for the permanent-price dialogs: retryType 0 and 1 both reconnect the billing
 * client of the owner's activity. owner must be a PermanentPriceListener.
 */
package app.shop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PermanentRetryAction extends Lambda<Unit> implements Function0<Unit> {
    @Override
    public final Unit invoke() {
        switch(this.retryType) {
            case 0:
                ((PermanentPriceListener)this.owner).activity.connectBillingClient();
                break;
            case 1:
                ((PermanentPriceListener)this.owner).activity.connectBillingClient();
                break;
            default:
                // Any retryType other than 0 or 1 makes invoke throw NullPointerException.
                throw null;
        }

        return Unit.INSTANCE;
    }

    public final int retryType;
    public final Object owner;

    public PermanentRetryAction(int retryType, Object owner) {
        super(0);
        this.retryType = retryType;
        // Typed as Object, so a wrong owner only fails at invoke, with ClassCastException.
        this.owner = owner;
    }
}
