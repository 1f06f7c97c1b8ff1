/*
 * Handles the product-details reply for the permanent purchase. When billingResult.a is 0 and the
 * list has items, the first SkuDetails is stored on the activity and the text from its a() is
 * shown in permanent_price. When a is 2, a "No Internet Connection." retry dialog appears; any
 * other outcome gives "Cannot Connect To Server.". Dialogs appear only while the activity is
 * resumed, and their retry goes through PermanentRetryAction to reconnect the billing client.
 */
package app.shop;

import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.shop.ShopActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;

import app.dialog.ConfirmDialog;

import java.util.List;

import androidx.lifecycle.Lifecycle;
import kotlin.jvm.internal.Intrinsics;

public final class PermanentPriceListener implements SkuDetailsResponseListener {

    public final ShopActivity activity;

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // A null list ends the call with no dialog, whatever billingResult.a holds.
        if (skuDetailsList != null) {
            // a equal to 0 with an empty list falls through to the last branch and shows "Cannot
            // Connect To Server.".
            if (billingResult.a == 0 && !skuDetailsList.isEmpty()) {
                ShopActivity activity = this.activity;
                // Only the first entry is used; any further entries are ignored.
                Object firstDetails = skuDetailsList.get(0);
                Intrinsics.checkNotNullExpressionValue(firstDetails, "skuDetailsList[0]");
                activity.skuDetailsPermanentPurchase = (SkuDetails) firstDetails;
                TextView priceView = (TextView) this.activity.findCachedView(R.id.permanent_price);
                Intrinsics.checkNotNullExpressionValue(priceView, "permanent_price");
                // Read back from the activity field just assigned from a checked non-null value,
                // so the uninitialized branch does not trigger here.
                SkuDetails skuDetails = this.activity.skuDetailsPermanentPurchase;
                if (skuDetails == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("skuDetailsPermanentPurchase");
                    throw null;
                }

                priceView.setText((CharSequence) skuDetails.a());

            } else if (billingResult.a == 2) {
                // RESUMED is the highest lifecycle state, so while paused or stopped the failure
                // shows no dialog and is dropped.
                if (this.activity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {
                    (new ConfirmDialog(this.activity, null, "No Internet Connection.", "Retry", false, new PermanentRetryAction(0, this), null, 82)).show();
                }
            } else if (this.activity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {
                (new ConfirmDialog(this.activity, null, "Cannot Connect To Server.", "Retry", false, new PermanentRetryAction(1, this), null, 82)).show();
            }
        }

    }

    public PermanentPriceListener(ShopActivity activity) {
        this.activity = activity;
    }
}
