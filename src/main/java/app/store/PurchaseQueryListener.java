package app.store;

import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.syneno.EverlookAndroid.CustomApplication;
import com.syneno.EverlookAndroid.common.util.JNIManager;

import app.editor.model.PreferenceHolder;
import editor.panel.BaseActivity;
import app.util.CommonUtils;

import d.d.a.a.c;
import d.d.a.a.e;
import d.d.a.a.g;

import java.util.Collection;
import java.util.List;

import r.l.c.Intrinsics;

/**
 * Billing connection listener. Its second callback has an empty body.
 */
public final class PurchaseQueryListener implements e {
    @Override
    public void b() {
    }

    // Acknowledges owned purchases and stores whether the first one of the found kind verifies.
    @Override
    public void a(g billingResult) {
        Intrinsics.e(billingResult, "billingResult");
        // Only result code 0 goes on. Any other code leaves the preference and premium state
        // untouched.
        if (billingResult.a == 0) {
            c var3 = this.application.billingClient;
            if (var3 == null) {
                Intrinsics.j("billingClient");
                throw null;
            }

            Purchase.a purchasesSub = var3.d("subs");
            Intrinsics.d(purchasesSub, "billingClient.queryPurch…llingClient.SkuType.SUBS)");
            c var4 = this.application.billingClient;
            if (var4 == null) {
                Intrinsics.j("billingClient");
                throw null;
            }

            Purchase.a purchasesInApp = var4.d("inapp");
            Intrinsics.d(purchasesInApp, "billingClient.queryPurch…lingClient.SkuType.INAPP)");
            Collection subsCollection = purchasesSub.a;
            // Both lists must be non-null. Otherwise nothing is stored and refreshPremiumState is
            // not called.
            if (subsCollection != null && purchasesInApp.a != null) {
                Intrinsics.c(subsCollection);
                Intrinsics.d(subsCollection, "purchasesSub.purchasesList!!");
                boolean hasSubs = !subsCollection.isEmpty();

                Collection inAppCollection = purchasesInApp.a;
                Intrinsics.c(inAppCollection);
                Intrinsics.d(inAppCollection, "purchasesInApp.purchasesList!!");
                boolean hasInApp = !inAppCollection.isEmpty();

                // Subscriptions take precedence. When any subscription exists, in-app purchases
                // are neither acknowledged nor verified.
                if (hasSubs) {
                    List<Purchase> subsPurchases = purchasesSub.a;
                    Intrinsics.c(subsPurchases);
                    // Every purchase whose c() returns false is acknowledged, not only the first.
                    for (Purchase purchase : subsPurchases) {
                        Intrinsics.d(purchase, "purchase");
                        if (!purchase.c()) {
                            CustomApplication.access$acknowledgePurchase(this.application, purchase);
                        }
                    }

                    List<Purchase> subsList = purchasesSub.a;
                    Intrinsics.c(subsList);
                    // Only the first purchase decides the stored flag, even when the list holds
                    // more.
                    Purchase subsPurchase = subsList.get(0);
                    Intrinsics.d(subsPurchase, "purchasesSub.purchasesList!![0]");
                    if (CustomApplication.access$verifyPurchase(this.application, subsPurchase)) {
                        SharedPreferences preferences = PreferenceHolder.preferences;
                        if (preferences == null) {
                            Intrinsics.j("sharedPreferences");
                            throw null;
                        }

                        SharedPreferences.Editor editor = preferences.edit();
                        Intrinsics.d(editor, "sharedPreferences.edit()");
                        JNIManager.Companion companion = JNIManager.Companion;
                        // A purchase that verifies stores true. One that does not stores false,
                        // which can replace an earlier true.
                        CommonUtils.saveBooleanPreference(editor, true);
                    } else {
                        SharedPreferences preferences = PreferenceHolder.preferences;
                        if (preferences == null) {
                            Intrinsics.j("sharedPreferences");
                            throw null;
                        }

                        SharedPreferences.Editor editor = preferences.edit();
                        Intrinsics.d(editor, "sharedPreferences.edit()");
                        JNIManager.Companion companion = JNIManager.Companion;
                        CommonUtils.saveBooleanPreference(editor, false);
                    }
                } else if (hasInApp) {
                    List<Purchase> inAppPurchases = purchasesInApp.a;
                    Intrinsics.c(inAppPurchases);
                    // Every in-app purchase whose c() returns false is acknowledged.
                    for (Purchase purchase : inAppPurchases) {
                        Intrinsics.d(purchase, "purchase");
                        if (!purchase.c()) {
                            CustomApplication.access$acknowledgePurchase(this.application, purchase);
                        }
                    }

                    List<Purchase> inAppList = purchasesInApp.a;
                    Intrinsics.c(inAppList);
                    // As with subscriptions, only the first in-app purchase is verified.
                    Purchase inAppPurchase = inAppList.get(0);
                    Intrinsics.d(inAppPurchase, "purchasesInApp.purchasesList!![0]");
                    if (CustomApplication.access$verifyPurchase(this.application, inAppPurchase)) {
                        SharedPreferences preferences = PreferenceHolder.preferences;
                        if (preferences == null) {
                            Intrinsics.j("sharedPreferences");
                            throw null;
                        }

                        SharedPreferences.Editor editor = preferences.edit();
                        Intrinsics.d(editor, "sharedPreferences.edit()");
                        JNIManager.Companion companion = JNIManager.Companion;
                        CommonUtils.saveBooleanPreference(editor, true);
                    } else {
                        SharedPreferences preferences = PreferenceHolder.preferences;
                        if (preferences == null) {
                            Intrinsics.j("sharedPreferences");
                            throw null;
                        }

                        SharedPreferences.Editor editor = preferences.edit();
                        Intrinsics.d(editor, "sharedPreferences.edit()");
                        JNIManager.Companion companion = JNIManager.Companion;
                        CommonUtils.saveBooleanPreference(editor, false);
                    }
                } else {
                    // With no purchases of either kind, false is stored.
                    SharedPreferences preferences = PreferenceHolder.preferences;
                    if (preferences == null) {
                        Intrinsics.j("sharedPreferences");
                        throw null;
                    }

                    SharedPreferences.Editor editor = preferences.edit();
                    Intrinsics.d(editor, "sharedPreferences.edit()");
                    JNIManager.Companion companion = JNIManager.Companion;
                    CommonUtils.saveBooleanPreference(editor, false);
                }

                // currentActivity must be set. Otherwise this fails after the preference has
                // already been written.
                BaseActivity currentActivity = this.application.currentActivity;
                if (currentActivity == null) {
                    Intrinsics.j("currentActivity");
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

    public final CustomApplication application;
}
