package app.shop;

import r.Unit;
import r.l.b.Function0;
import r.l.c.Lambda;

/**
 * Both types reconnect the billing client. Any other retryType throws NullPointerException.
 */
public final class PermanentRetryAction extends Lambda implements Function0<Unit> {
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
                throw null;
        }

        return Unit.a;
    }

    public final int retryType;
    public final Object owner;

    public PermanentRetryAction(int i, Object owner) {
        super(0);
        this.retryType = i;
        this.owner = owner;
    }
}
