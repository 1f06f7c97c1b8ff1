/*
 * Handles clicks on the shop screen: each listener instance serves one control, chosen by the
 * action code, and casts host to ShopActivity on use. Actions 3 to 6 store a SubscriptionPeriod on
 * the activity; action 7 later reads that period to find the matching product and start a Google
 * Play Billing purchase flow, or reconnects the billing client when no products are loaded. Action
 * 0 starts a flow moving the current subscription to the yearly product, 1 opens the store's
 * subscription page, 2 closes the shop, and 8 and 9 open the terms and privacy documents.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.common.util.JNIManager;
import com.syneno.EverlookAndroid.shop.ShopActivity;

import app.bitmaps.GraphicsExtensionsKt;

import app.editor.model.PreferenceHolder;
import app.shop.SubscriptionPeriod;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ShopClickListener implements View.OnClickListener {
   public final int action;
   public final Object host;

   @Override
   public final void onClick(View view) {
      // The four periods are read into locals once, so every case compares by identity against the
      // same enum constants.
      SubscriptionPeriod permanent = SubscriptionPeriod.Permanent;
      SubscriptionPeriod year = SubscriptionPeriod.Year;
      SubscriptionPeriod month = SubscriptionPeriod.Month;
      SubscriptionPeriod week = SubscriptionPeriod.Week;
      // A host of any other type than ShopActivity fails with ClassCastException on the first
      // click.
      switch (this.action) {
         case 0:
            BillingClient client = ((ShopActivity) host).billingClient;
            // A billingClient that was never set throws UninitializedPropertyAccessException here,
            // not a NullPointerException later.
            if (client == null) {
               Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            }

            // Only the "subs" type is queried, so one-time purchases never start this flow.
            Purchase.PurchasesResult purchases = client.queryPurchases("subs");
            Intrinsics.checkNotNullExpressionValue(purchases, "billingClient.queryPurch…llingClient.SkuType.SUBS)");
            // A null or an empty purchase list both end the click with nothing launched.
            if (purchases.a != null) {
               Collection purchaseList = (Collection)purchases.a;
               Intrinsics.checkNotNull(purchaseList);
               Intrinsics.checkNotNullExpressionValue(purchaseList, "purchases.purchasesList!!");
               if (!purchaseList.isEmpty()) {
                  List<Purchase> purchasesList = purchases.a;
                  Intrinsics.checkNotNull(purchasesList);
                  // Only the first subscription is used as the one being replaced; any further
                  // ones are ignored.
                  Purchase currentPurchase = purchasesList.get(0);
                  Iterator iterator = ((Iterable)((ShopActivity) host).skuDetailsList).iterator();

                  // The outer loop runs once: the inner loop walks the whole product list and the
                  // return follows it.
                  while(true) {
                     while(iterator.hasNext()) {
                        Object element = iterator.next();
                        SkuDetails skuDetails = (SkuDetails)element;
                        Intrinsics.checkNotNullExpressionValue(skuDetails, "skuDetails");
                        // Each product whose id is the yearly subscription launches its own
                        // billing flow; with no such entry nothing is launched.
                        if (Intrinsics.areEqual(skuDetails.b(), "body_shape_pro_yearly")) {
                           BillingFlowParams.Builder builder = new BillingFlowParams.Builder();
                           Intrinsics.checkNotNullExpressionValue(currentPurchase, "currentPurchase");
                           String oldSku = currentPurchase.b();
                           String purchaseToken = currentPurchase.a();
                           // Copies the current subscription's product id and purchase token into
                           // the builder, so the flow is tied to that existing purchase; the third
                           // field is set to 1 as given.
                           builder.a = oldSku;
                           builder.b = purchaseToken;
                           builder.c = 1;
                           builder.setSkuDetails(skuDetails);
                           BillingFlowParams flowParams = builder.build();
                           Intrinsics.checkNotNullExpressionValue(flowParams, "BillingFlowParams.newBui\u2026                 .build()");
                           client = ((ShopActivity) host).billingClient;
                           if (client == null) {
                              Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                           }

                           // The returned BillingResult is only null-checked; the purchase outcome
                           // reaches the client's purchases listener, not this method.
                           Intrinsics.checkNotNullExpressionValue(client.launchBillingFlow((Activity)host, flowParams), "billingClient.launchBillingFlow(this, flowParams)");
                        }
                     }

                     return;
                  }
               }
            }
            break;
         case 1:
            // preferences is a shared static; reading it before it is set throws
            // UninitializedPropertyAccessException.
            SharedPreferences preferences = PreferenceHolder.preferences;
            if (preferences == null) {
               Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            }

            // A missing value becomes an empty string, so the built link still parses; it then
            // carries an empty product id.
            String skuId = preferences.getString(JNIManager.key9FromJNI(), "");
            if (skuId == null) {
               skuId = "";
            }
            preferences = PreferenceHolder.preferences;
            if (preferences == null) {
               Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            }

            preferences.getString(JNIManager.key10FromJNI(), "");
            // For example, a stored id "x" and package "a.b" give a link ending
            // "?sku=x&package=a.b".
            String term = "https://play.google.com/store/account/subscriptions?sku=" + skuId + "&package=" + ((ShopActivity) host).getPackageName();
            // A VIEW intent on an https link lets the system choose which app shows the page.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(term));
            ((ShopActivity) host).startActivity(intent);
            break;
         case 2:
            ((ShopActivity) host).finish();
            break;
         // Cases 3 to 6 differ only in the period stored and, for case 6, in hiding the commitment
         // text; each resets the continue button text.
         case 3:
            ((ShopActivity) host).selectedPeriod = week;
            ((ShopActivity) host).refreshPurchaseUi();
            // The view is null-checked before setText, so a missing view fails with an exception
            // naming tv_continue.
            TextView textView = (TextView)((ShopActivity) host).findCachedView(R.id.tv_continue);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_continue");
            textView.setText((CharSequence)((ShopActivity) host).getResources().getString(R.string.btn_continue));
            textView = (TextView)((ShopActivity) host).findCachedView(R.id.commitment_textView);
            Intrinsics.checkNotNullExpressionValue(textView, "commitment_textView");
            GraphicsExtensionsKt.makeVisible((View)textView);
            break;
         case 4:
            ((ShopActivity) host).selectedPeriod = month;
            ((ShopActivity) host).refreshPurchaseUi();
            textView = (TextView)((ShopActivity) host).findCachedView(R.id.tv_continue);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_continue");
            textView.setText((CharSequence)((ShopActivity) host).getResources().getString(R.string.btn_continue));
            textView = (TextView)((ShopActivity) host).findCachedView(R.id.commitment_textView);
            Intrinsics.checkNotNullExpressionValue(textView, "commitment_textView");
            GraphicsExtensionsKt.makeVisible((View)textView);
            break;
         case 5:
            ((ShopActivity) host).selectedPeriod = year;
            ((ShopActivity) host).refreshPurchaseUi();
            textView = (TextView)((ShopActivity) host).findCachedView(R.id.tv_continue);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_continue");
            textView.setText((CharSequence)((ShopActivity) host).getResources().getString(R.string.btn_continue));
            textView = (TextView)((ShopActivity) host).findCachedView(R.id.commitment_textView);
            Intrinsics.checkNotNullExpressionValue(textView, "commitment_textView");
            GraphicsExtensionsKt.makeVisible((View)textView);
            break;
         case 6:
            ((ShopActivity) host).selectedPeriod = permanent;
            ((ShopActivity) host).refreshPurchaseUi();
            textView = (TextView)((ShopActivity) host).findCachedView(R.id.tv_continue);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_continue");
            textView.setText((CharSequence)((ShopActivity) host).getResources().getString(R.string.btn_continue));
            textView = (TextView)((ShopActivity) host).findCachedView(R.id.commitment_textView);
            Intrinsics.checkNotNullExpressionValue(textView, "commitment_textView");
            // Permanent is the only period that hides the commitment text instead of showing it.
            GraphicsExtensionsKt.makeInvisible((View)textView);
            break;
         case 7:
            selection: {
               // An empty list means product details are not loaded, so this click only reconnects
               // the billing client and launches no flow; a later tap is needed to buy.
               if (((ShopActivity) host).skuDetailsList.isEmpty()) {
                  ((ShopActivity) host).connectBillingClient();
               } else {
                  // Each check below re-reads selectedPeriod; a period matching none of the four
                  // launches nothing.
                  SubscriptionPeriod period = ((ShopActivity) host).selectedPeriod;
                  Iterator iterator;
                  Object element;
                  SkuDetails details;
                  if (period == week) {
                     iterator = ((Iterable)((ShopActivity) host).skuDetailsList).iterator();

                     while(iterator.hasNext()) {
                        element = iterator.next();
                        details = (SkuDetails)element;
                        Intrinsics.checkNotNullExpressionValue(details, "skuDetails");
                        // Products are matched by id; with no weekly entry nothing is launched,
                        // and each matching entry launches its own flow.
                        if (Intrinsics.areEqual(details.b(), "body_shape_pro_weekly")) {
                           BillingFlowParams.Builder builder = new BillingFlowParams.Builder();
                           // Only product details are set, so this is a new purchase, unlike
                           // action 0, which ties the flow to an existing subscription.
                           builder.setSkuDetails(details);
                           BillingFlowParams weekSkuParams = builder.build();
                           Intrinsics.checkNotNullExpressionValue(weekSkuParams, "BillingFlowParams.newBui…tails(skuDetails).build()");
                           BillingClient billingClient = ((ShopActivity) host).billingClient;
                           if (billingClient == null) {
                              Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                           }

                           billingClient.launchBillingFlow((Activity)host, weekSkuParams);
                        }
                     }
                  }

                  period = ((ShopActivity) host).selectedPeriod;
                  // Same lookup as the weekly branch, with the monthly product id.
                  if (period == month) {
                     iterator = ((Iterable)((ShopActivity) host).skuDetailsList).iterator();

                     while(iterator.hasNext()) {
                        element = iterator.next();
                        details = (SkuDetails)element;
                        Intrinsics.checkNotNullExpressionValue(details, "skuDetails");
                        if (Intrinsics.areEqual(details.b(), "body_shape_pro_monthly")) {
                           BillingFlowParams.Builder builder = new BillingFlowParams.Builder();
                           builder.setSkuDetails(details);
                           BillingFlowParams monthSkuParams = builder.build();
                           Intrinsics.checkNotNullExpressionValue(monthSkuParams, "BillingFlowParams.newBui…tails(skuDetails).build()");
                           BillingClient billingClient = ((ShopActivity) host).billingClient;
                           if (billingClient == null) {
                              Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                           }

                           billingClient.launchBillingFlow((Activity)host, monthSkuParams);
                        }
                     }
                  }

                  period = ((ShopActivity) host).selectedPeriod;
                  // Same lookup again, with the yearly product id.
                  if (period == year) {
                     iterator = ((Iterable)((ShopActivity) host).skuDetailsList).iterator();

                     while(iterator.hasNext()) {
                        element = iterator.next();
                        details = (SkuDetails)element;
                        Intrinsics.checkNotNullExpressionValue(details, "skuDetails");
                        if (Intrinsics.areEqual(details.b(), "body_shape_pro_yearly")) {
                           BillingFlowParams.Builder builder = new BillingFlowParams.Builder();
                           builder.setSkuDetails(details);
                           BillingFlowParams yearSkuParams = builder.build();
                           Intrinsics.checkNotNullExpressionValue(yearSkuParams, "BillingFlowParams.newBui…tails(skuDetails).build()");
                           BillingClient billingClient = ((ShopActivity) host).billingClient;
                           if (billingClient == null) {
                              Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                           }

                           billingClient.launchBillingFlow((Activity)host, yearSkuParams);
                        }
                     }
                  }

                  period = ((ShopActivity) host).selectedPeriod;
                  if (period == permanent) {
                     // The permanent option uses the separately held skuDetailsPermanentPurchase
                     // instead of searching skuDetailsList; when it is null the labeled block is
                     // left and the click does nothing.
                     SkuDetails permanentDetails = ((ShopActivity) host).skuDetailsPermanentPurchase;
                     if (permanentDetails == null) {
                        break selection;
                     }

                     BillingFlowParams.Builder builder = new BillingFlowParams.Builder();
                     builder.setSkuDetails(permanentDetails);
                     BillingFlowParams foreverSkuParams = builder.build();
                     Intrinsics.checkNotNullExpressionValue(foreverSkuParams, "BillingFlowParams.newBui\u2026                ).build()");
                     BillingClient billingClient = ((ShopActivity) host).billingClient;
                     if (billingClient == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                     }

                     billingClient.launchBillingFlow((Activity)host, foreverSkuParams);
                  }
               }
            }
            break;
         case 8:
            try {
               // With no app able to open the link, startActivity throws
               // ActivityNotFoundException, which is shown as a short toast instead of ending the
               // app.
               Intent termIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://docs.example/document/d/terms-of-use"));
               ((ShopActivity) host).startActivity(termIntent);
            } catch (ActivityNotFoundException e) {
               // Duration 0 is Toast.LENGTH_SHORT.
               Toast.makeText((ShopActivity) host, (CharSequence)"Do not find any applications to open this term!", 0).show();
            }
            break;
         case 9:
            try {
               // Same handling as the terms link, for the privacy policy document.
               Intent policyIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://docs.example/document/d/privacy-policy"));
               ((ShopActivity) host).startActivity(policyIntent);
            } catch (ActivityNotFoundException e) {
               Toast.makeText((ShopActivity) host, (CharSequence)"Do not find any applications to open this policy!", 0).show();
            }
            break;
         default:
            // Action codes outside 0 to 9 throw NullPointerException on click.
            throw null;
      }

   }

   /**
    * Nothing is checked here; the host must be a ShopActivity and the action 0 to 9, or the first
    * click throws.
    */
   public ShopClickListener(int action, Object host) {
      this.action = action;
      this.host = host;
   }
}
