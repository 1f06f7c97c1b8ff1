/*
 * Handles the billing client's state callback on the application object and passes a premium flag
 * to CommonUtils.saveBooleanPreference, based on the Purchase lists in the results of d for "subs"
 * and "inapp". When the result's field a is 0, it acknowledges entries of the chosen kind whose
 * c() is false and verifies that kind's first entry. It passes true when that entry verifies and
 * false otherwise. Subscriptions take priority over in-app entries, and with neither, false is
 * passed. Afterwards it calls refreshPremiumState on the application's current activity. It shares
 * state only through the application's billingClient and currentActivity and the static
 * PreferenceHolder.preferences.
 */
package app.store;

import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.syneno.EverlookAndroid.CustomApplication;
import com.syneno.EverlookAndroid.common.util.JNIManager;

import app.editor.model.PreferenceHolder;
import editor.panel.BaseActivity;
import app.util.CommonUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseQueryListener implements BillingClientStateListener {
    @Override
    public void b() {
    }

    // Acknowledges owned purchases and stores whether the first one of the found kind verifies.
    @Override
    public void a(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Any nonzero a skips everything below, so no flag is passed on and the activity is not
        // refreshed.
        if (billingResult.a == 0) {
            // Both client reads throw when the application's billingClient was never set; the
            // throw null after each is never reached, because the call before it throws.
            BillingClient var3 = this.application.billingClient;
            if (var3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                throw null;
            }

            Purchase.PurchasesResult purchasesSub = var3.d("subs");
            Intrinsics.checkNotNullExpressionValue(purchasesSub, "billingClient.queryPurch…llingClient.SkuType.SUBS)");
            BillingClient var4 = this.application.billingClient;
            if (var4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                throw null;
            }

            Purchase.PurchasesResult purchasesInApp = var4.d("inapp");
            Intrinsics.checkNotNullExpressionValue(purchasesInApp, "billingClient.queryPurch…lingClient.SkuType.INAPP)");
            Collection subsCollection = purchasesSub.a;
            // If either list is null, nothing is saved and refreshPremiumState is not called, even
            // when the other list has entries.
            if (subsCollection != null && purchasesInApp.a != null) {
                Intrinsics.checkNotNull(subsCollection);
                Intrinsics.checkNotNullExpressionValue(subsCollection, "purchasesSub.purchasesList!!");
                boolean hasSubs = !subsCollection.isEmpty();

                Collection inAppCollection = purchasesInApp.a;
                Intrinsics.checkNotNull(inAppCollection);
                Intrinsics.checkNotNullExpressionValue(inAppCollection, "purchasesInApp.purchasesList!!");
                boolean hasInApp = !inAppCollection.isEmpty();

                // Subscriptions are checked first: when both lists have entries, only the
                // subscription list decides the flag, and in-app entries are not acknowledged.
                if (hasSubs) {
                    List<Purchase> subsPurchases = purchasesSub.a;
                    Intrinsics.checkNotNull(subsPurchases);
                    for (Purchase purchase : subsPurchases) {
                        Intrinsics.checkNotNullExpressionValue(purchase, "purchase");
                        // Entries whose c() is true are skipped; every other entry in the list
                        // goes to acknowledgePurchase.
                        if (!purchase.c()) {
                            CustomApplication.acknowledgePurchase(this.application, purchase);
                        }
                    }

                    List<Purchase> subsList = purchasesSub.a;
                    Intrinsics.checkNotNull(subsList);
                    // hasSubs guarantees at least one entry here. Only this first entry is
                    // verified, so with two subscriptions where just the second verifies, false is
                    // passed.
                    Purchase subsPurchase = subsList.get(0);
                    Intrinsics.checkNotNullExpressionValue(subsPurchase, "purchasesSub.purchasesList!![0]");
                    if (CustomApplication.verifyPurchase(this.application, subsPurchase)) {
                        // PreferenceHolder.preferences must be set before this callback runs;
                        // otherwise an exception replaces the save.
                        SharedPreferences preferences = PreferenceHolder.preferences;
                        if (preferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }

                        SharedPreferences.Editor editor = preferences.edit();
                        Intrinsics.checkNotNullExpressionValue(editor, "sharedPreferences.edit()");
                        JNIManager.Companion companion = JNIManager.Companion;
                        // No preference key is given here, so which key receives true is decided
                        // inside saveBooleanPreference.
                        CommonUtils.saveBooleanPreference(editor, true);
                    } else {
                        SharedPreferences preferences = PreferenceHolder.preferences;
                        if (preferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }

                        SharedPreferences.Editor editor = preferences.edit();
                        Intrinsics.checkNotNullExpressionValue(editor, "sharedPreferences.edit()");
                        JNIManager.Companion companion = JNIManager.Companion;
                        CommonUtils.saveBooleanPreference(editor, false);
                    }
                } else if (hasInApp) {
                    List<Purchase> inAppPurchases = purchasesInApp.a;
                    Intrinsics.checkNotNull(inAppPurchases);
                    for (Purchase purchase : inAppPurchases) {
                        Intrinsics.checkNotNullExpressionValue(purchase, "purchase");
                        if (!purchase.c()) {
                            CustomApplication.acknowledgePurchase(this.application, purchase);
                        }
                    }

                    List<Purchase> inAppList = purchasesInApp.a;
                    Intrinsics.checkNotNull(inAppList);
                    // hasInApp guarantees the list is non-empty, so get(0) stays in range.
                    Purchase inAppPurchase = inAppList.get(0);
                    Intrinsics.checkNotNullExpressionValue(inAppPurchase, "purchasesInApp.purchasesList!![0]");
                    if (CustomApplication.verifyPurchase(this.application, inAppPurchase)) {
                        SharedPreferences preferences = PreferenceHolder.preferences;
                        if (preferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }

                        SharedPreferences.Editor editor = preferences.edit();
                        Intrinsics.checkNotNullExpressionValue(editor, "sharedPreferences.edit()");
                        JNIManager.Companion companion = JNIManager.Companion;
                        CommonUtils.saveBooleanPreference(editor, true);
                    } else {
                        SharedPreferences preferences = PreferenceHolder.preferences;
                        if (preferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }

                        SharedPreferences.Editor editor = preferences.edit();
                        Intrinsics.checkNotNullExpressionValue(editor, "sharedPreferences.edit()");
                        JNIManager.Companion companion = JNIManager.Companion;
                        CommonUtils.saveBooleanPreference(editor, false);
                    }
                } else {
                    // Both lists are non-null but empty, so false is passed whatever was stored
                    // before.
                    SharedPreferences preferences = PreferenceHolder.preferences;
                    if (preferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                        throw null;
                    }

                    SharedPreferences.Editor editor = preferences.edit();
                    Intrinsics.checkNotNullExpressionValue(editor, "sharedPreferences.edit()");
                    JNIManager.Companion companion = JNIManager.Companion;
                    CommonUtils.saveBooleanPreference(editor, false);
                }

                // currentActivity must be set on the application by now, and the refresh runs only
                // after one of the branches above has passed its flag on.
                BaseActivity currentActivity = this.application.currentActivity;
                if (currentActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("currentActivity");
                    throw null;
                }

                currentActivity.refreshPremiumState();
            }
        }
    }

    public PurchaseQueryListener(CustomApplication application) {
        super();
        this.application = application;
    }

    /**
     * The application whose billingClient and currentActivity the callback reads each time it
     * runs.
     */
    public final CustomApplication application;
}
