/*
 * Fills the shop's subscription prices from a product-details reply. On success the activity's
 * list is replaced and each entry is matched on b() against the weekly, monthly and yearly ids to
 * set the matching price view. The yearly entry also sets the save-percent text and a derived
 * monthly price. Failures show retry dialogs only while the activity is resumed, and a null list
 * is ignored.
 */
package app.shop;

import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.shop.ShopActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;

import app.dialog.ConfirmDialog;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;

import androidx.lifecycle.Lifecycle;
import kotlin.jvm.internal.Intrinsics;

public final class ShopPriceListener implements SkuDetailsResponseListener {
    public final ShopActivity activity;

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        if (skuDetailsList != null) {
            // A zero a with an empty list leaves the old list and views untouched and shows
            // "Cannot Connect To Server." instead.
            if (billingResult.a == 0 && !skuDetailsList.isEmpty()) {
                // Cleared before adding, so entries from an earlier reply never stay behind, even
                // when none of the new ones match an id.
                this.activity.skuDetailsList.clear();
                this.activity.skuDetailsList.addAll(skuDetailsList);
                // Iterates the activity's copy, which now holds the same entries as the reply.
                Iterator iterator = this.activity.skuDetailsList.iterator();


                while (iterator.hasNext()) {
                    SkuDetails skuDetails = (SkuDetails) iterator.next();
                    Intrinsics.checkNotNullExpressionValue(skuDetails, "skuDetails");
                    // Three separate checks rather than else-if; an entry matching no id stays in
                    // the list but updates no view.
                    if (Intrinsics.areEqual(skuDetails.b(), "body_shape_pro_weekly")) {
                        TextView priceView = (TextView) this.activity.findCachedView(R.id.week_price);
                        Intrinsics.checkNotNullExpressionValue(priceView, "week_price");
                        priceView.setText((CharSequence) skuDetails.a());
                    }

                    if (Intrinsics.areEqual(skuDetails.b(), "body_shape_pro_monthly")) {
                        TextView priceView = (TextView) this.activity.findCachedView(R.id.month_price);
                        Intrinsics.checkNotNullExpressionValue(priceView, "month_price");
                        priceView.setText((CharSequence) skuDetails.a());
                    }

                    if (Intrinsics.areEqual(skuDetails.b(), "body_shape_pro_yearly")) {
                        TextView priceView = (TextView) this.activity.findCachedView(R.id.year_price);
                        Intrinsics.checkNotNullExpressionValue(priceView, "year_price");
                        priceView.setText((CharSequence) skuDetails.a());
                        TextView savePercentView = (TextView) this.activity.findCachedView(R.id.tv_save_percent);
                        Intrinsics.checkNotNullExpressionValue(savePercentView, "tv_save_percent");
                        // The yearly entry supplies the save-percent text under the "description"
                        // key.
                        savePercentView.setText((CharSequence) skuDetails.b.optString("description"));
                        Currency currency = Currency.getInstance(skuDetails.b.optString("price_currency_code"));
                        Intrinsics.checkNotNullExpressionValue(currency, "currency");
                        currency.getSymbol();
                        NumberFormat formatter = NumberFormat.getCurrencyInstance();
                        Intrinsics.checkNotNullExpressionValue(formatter, "NumberFormat.getCurrencyInstance()");
                        // No fraction digits, so the monthly figure shows whole currency units
                        // only.
                        formatter.setMaximumFractionDigits(0);
                        // The currency sets the symbol; the default locale still decides
                        // formatting such as symbol placement.
                        formatter.setCurrency(Currency.getInstance(skuDetails.b.optString("price_currency_code")));

                        // Long division truncates at each step. For example, with 47,990,000
                        // micros, /12 gives 3,999,166 and /1,000,000 gives 3, shown as "$3" for US
                        // dollars in an English locale, not rounded to 4.
                        String pricePerMonth = formatter.format(skuDetails.b.optLong("price_amount_micros") / 12 / 1000000);
                        String result = pricePerMonth + "/month";
                        TextView pricePerMonthView = (TextView) this.activity.findCachedView(R.id.tv_price_per_month);
                        Intrinsics.checkNotNullExpressionValue(pricePerMonthView, "tv_price_per_month");
                        pricePerMonthView.setText(result);
                    }
                }
            } else if (billingResult.a == 2) {
                // While the activity is not resumed, a failure shows nothing and is lost.
                if (this.activity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {
                    (new ConfirmDialog(this.activity, null, "No Internet Connection.", "Retry", false, new ShopPriceRetryAction(0, this), null, 82)).show();
                }
            } else if (this.activity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {
                (new ConfirmDialog(this.activity, null, "Cannot Connect To Server.", "Retry", false, new ShopPriceRetryAction(1, this), null, 82)).show();
            }
        }

    }

    public ShopPriceListener(ShopActivity activity) {
        this.activity = activity;
    }
}
