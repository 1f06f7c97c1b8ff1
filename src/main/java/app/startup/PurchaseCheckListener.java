/*
 * Runs when the Play Billing client finishes connecting for the splash screen, and turns the
 * user's current purchases into a stored boolean flag before moving on to home navigation. On an
 * OK setup it queries subscriptions and in-app purchases from the activity's billingClient,
 * acknowledges purchases whose c() is false through the activity, and verifies only the first
 * purchase of the chosen kind. Subscriptions win over in-app purchases, and the flag is written
 * with CommonUtils.saveBooleanPreference through the shared PreferenceHolder.preferences.
 * scheduleHomeNavigation is reached on the OK path, on other response codes and on disconnection.
 */
package app.startup;

import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.syneno.EverlookAndroid.common.util.JNIManager;
import com.syneno.EverlookAndroid.splash.SplashActivity;

import app.editor.model.PreferenceHolder;
import app.util.CommonUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseCheckListener implements BillingClientStateListener {

    public final SplashActivity activity;

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        List list;
        Collection collection;
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Any response other than OK skips the query and goes straight to home navigation at the
        // end.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            BillingClient billingClient = this.activity.billingClient;
            if (billingClient == null) {
                // This call always throws, so queryPurchases never runs on a null client; the same
                // guard repeats before each preference access.
                Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            }

            // "subs" and "inapp" are the Play Billing sku type strings for subscriptions and
            // one-time products; both results are needed before deciding.
            Purchase.PurchasesResult purchasesSub = billingClient.queryPurchases("subs");
            Intrinsics.checkNotNullExpressionValue(purchasesSub, "billingClient.queryPurch…llingClient.SkuType.SUBS)");
            billingClient = this.activity.billingClient;
            if (billingClient == null) {
                Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            }

            Purchase.PurchasesResult purchasesInApp = billingClient.queryPurchases("inapp");
            Intrinsics.checkNotNullExpressionValue(purchasesInApp, "billingClient.queryPurch…lingClient.SkuType.INAPP)");

            // If either purchases list is null the block falls through to the navigation call
            // inside it; when both are present the flag is saved and the break jumps past that
            // call to the one after the block.
            checkPurchases: {
                collection = purchasesSub.getPurchasesList();
                if (collection != null) {
                    collection = purchasesInApp.getPurchasesList();
                    if (collection != null) {
                        list = purchasesSub.getPurchasesList();
                        Intrinsics.checkNotNull(list);
                        Intrinsics.checkNotNullExpressionValue(list, "purchasesSub.purchasesList!!");
                        collection = purchasesInApp.getPurchasesList();
                        Intrinsics.checkNotNull(collection);
                        Intrinsics.checkNotNullExpressionValue(collection, "purchasesInApp.purchasesList!!");
                        // Emptiness of each list picks the branch: any subscription, else any
                        // in-app purchase, else none.
                        boolean subActive = !((Collection) list).isEmpty();
                        boolean inAppActive = !collection.isEmpty();
                        // Subscriptions take precedence, so when at least one exists the in-app
                        // list is not looked at.
                        if (subActive) {
                            SharedPreferences preferences = PreferenceHolder.preferences;
                            if (preferences == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            }

                            SharedPreferences.Editor editor = preferences.edit();
                            Intrinsics.checkNotNullExpressionValue(editor, "sharedPreferences.edit()");
                            // touches JNIManager so its class is initialised
                            JNIManager.Companion jniManager = JNIManager.Companion;
                            // The flag is reset to false first, so it only ends up true when the
                            // verification below returns true.
                            CommonUtils.saveBooleanPreference(editor, false);
                            list = purchasesSub.getPurchasesList();
                            Intrinsics.checkNotNull(list);
                            Iterator iterator = list.iterator();

                            Purchase purchase;
                            // Every subscription whose c() returns false is handed to
                            // acknowledgePurchase and the others are left alone; a null element
                            // throws at the check.
                            while (iterator.hasNext()) {
                                purchase = (Purchase) iterator.next();
                                Intrinsics.checkNotNullExpressionValue(purchase, "purchase");
                                if (!purchase.c()) {
                                    SplashActivity.acknowledgePurchase(this.activity, purchase);
                                }
                            }

                            // Only the first subscription is verified, e.g. with two subscriptions
                            // the second is acknowledged if needed but never verified; this one
                            // result sets the flag.
                            if (SplashActivity.verifyPurchase(this.activity, (Purchase) purchasesSub.getPurchasesList().get(0))) {
                                preferences = PreferenceHolder.preferences;
                                if (preferences == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                }

                                editor = preferences.edit();
                                Intrinsics.checkNotNullExpressionValue(editor, "sharedPreferences.edit()");
                                jniManager = JNIManager.Companion;
                                CommonUtils.saveBooleanPreference(editor, true);
                            } else {
                                preferences = PreferenceHolder.preferences;
                                if (preferences == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                }

                                editor = preferences.edit();
                                Intrinsics.checkNotNullExpressionValue(editor, "sharedPreferences.edit()");
                                jniManager = JNIManager.Companion;
                                CommonUtils.saveBooleanPreference(editor, false);
                            }
                        } else if (inAppActive) {
                            Iterator iterator = purchasesInApp.getPurchasesList().iterator();

                            while (iterator.hasNext()) {
                                Purchase purchase = (Purchase) iterator.next();
                                Intrinsics.checkNotNullExpressionValue(purchase, "purchase");
                                if (!purchase.c()) {
                                    SplashActivity.acknowledgePurchase(this.activity, purchase);
                                }
                            }

                            // As with subscriptions, only the first in-app purchase is verified
                            // and its result becomes the stored flag.
                            if (SplashActivity.verifyPurchase(this.activity, (Purchase) purchasesInApp.getPurchasesList().get(0))) {
                                SharedPreferences preferences = PreferenceHolder.preferences;
                                if (preferences == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                }

                                SharedPreferences.Editor editor = preferences.edit();
                                Intrinsics.checkNotNullExpressionValue(editor, "sharedPreferences.edit()");
                                JNIManager.Companion jniManager = JNIManager.Companion;
                                CommonUtils.saveBooleanPreference(editor, true);
                            } else {
                                SharedPreferences preferences = PreferenceHolder.preferences;
                                if (preferences == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                }

                                SharedPreferences.Editor editor = preferences.edit();
                                Intrinsics.checkNotNullExpressionValue(editor, "sharedPreferences.edit()");
                                JNIManager.Companion jniManager = JNIManager.Companion;
                                CommonUtils.saveBooleanPreference(editor, false);
                            }
                        } else {
                            // With both lists empty the flag is stored as false.
                            SharedPreferences preferences = PreferenceHolder.preferences;
                            if (preferences == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            }

                            SharedPreferences.Editor editor = preferences.edit();
                            Intrinsics.checkNotNullExpressionValue(editor, "sharedPreferences.edit()");
                            JNIManager.Companion jniManager = JNIManager.Companion;
                            CommonUtils.saveBooleanPreference(editor, false);
                        }
                        break checkPurchases;
                    }
                }

                // Reached only when a purchases list was null.
                this.activity.scheduleHomeNavigation();
            }
        }

        // Reached after the labelled block on the OK path and directly for any non-OK response
        // code.
        this.activity.scheduleHomeNavigation();
    }

    @Override
    public void onBillingServiceDisconnected() {
        // A dropped connection navigates home without touching the stored flag.
        this.activity.scheduleHomeNavigation();
    }

    public PurchaseCheckListener(SplashActivity activity) {
        this.activity = activity;
    }
}
