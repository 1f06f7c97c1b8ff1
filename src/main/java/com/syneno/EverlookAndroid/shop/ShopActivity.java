/*
 * Shop screen for subscriptions and a one-time purchase, built on the Play Billing client. onStart
 * connects a client, and once setup succeeds BillingConnectionListener queries prices for three
 * subscription SKUs and one in-app SKU. It then reads owned purchases, keeps only the
 * signature-verified ones, records ownership in PreferenceHolder.preferences and switches the
 * layout through applyPurchaseState. New purchases arrive in onPurchasesUpdated, which
 * acknowledges, verifies, stores and restyles the same way. PreferenceHolder.preferences must be
 * set before onCreate, and billingClient before onDestroy, or the Intrinsics checks throw
 * UninitializedPropertyAccessException.
 */
package com.syneno.EverlookAndroid.shop;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.imbryk.viewPager.LoopViewPager;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.common.util.JNIManager;

import app.bitmaps.GraphicsExtensionsKt;
import app.dialog.ConfirmDialog;
import app.editor.model.PreferenceHolder;
import app.editor.model.PurchaseSecurity;
import app.gallery.SpringInterpolator;
import app.home.ImagePagerAdapter;
import app.shop.BillingLogger;
import app.shop.ContinueButtonTimer;
import app.shop.PermanentPriceListener;
import app.shop.PurchaseType;
import app.shop.ShopPriceListener;
import app.shop.SubscriptionPeriod;


import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.log.Logger;

import me.relex.circleindicator.CircleIndicator;

import kotlin.collections.CollectionsKt;

import unnamed.ShopClickListener;

public final class ShopActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    public static final int DEFAULT_INT = 0;

    /**
     * Starts empty; nothing in this file adds to it.
     */
    public ArrayList<SkuDetails> skuDetailsList;
    /**
     * Counts reconnects after a disconnected purchase query; onStart resets it to 0 and
     * onBillingSetupFinished stops retrying once the pre-incremented count reaches 5.
     */
    public int retryCount;
    public SkuDetails skuDetailsPermanentPurchase;
    /**
     * The three subscription SKUs, set once in the constructor and copied into every subscription
     * price query.
     */
    public final List<String> subscriptionSkus;
    /**
     * Replaced on every connectBillingClient call; each read goes through a null check that throws
     * UninitializedPropertyAccessException when no connection was ever started.
     */
    public BillingClient billingClient;
    /**
     * Created with the spring animation and started once in onCreate.
     */
    public CountDownTimer bannerTimer;
    /**
     * Raw map from boxed view id to View, created lazily by findCachedView.
     */
    public HashMap viewCache;
    /**
     * Decides which plan row refreshPurchaseUi highlights; the constructor sets it to Year.
     */
    public SubscriptionPeriod selectedPeriod;

    /**
     * Every purchase check passes this key to PurchaseSecurity. Changing it makes every signature
     * issued against the current key fail, which silently locks existing buyers out.
     */
    private static final String LICENSE_KEY = "MIIBIjANBgkqhkiG9w0GASFNSROOHU4OOFTFWqKZJUUKkkjeSQE3ICUsiSyXFrAntoAJlGZIKQAAea3s4/ZHyWeguhOhWQmwZ7v9THELpyQNrIPSEQmWRDiuytS9BZcqxp1Ed3rq+cHPE+Y6Z9NRhggoeot0z1aPnDem9+A13bs/1MJK42LrWHEdyg67h0jB9bWAJrg9eLAh79lVD1mroYbbkE8uNQ6LFGMF8C69TQv4JL6vSPM1lmU3T687NnBRr0Lp1hqWb1TeJFO1jQOUAd77PJpROM1b7hUGOQsqkAKeQnMMxT3EkFjtrNyV7fXG6sSMQkBTH9BYWfovJTRU2npol9cNMR799h+t1b9+d3BTgSwTPfIlSN8gRP+3zsdyIOWRVQNB";

    /**
     * Keeps purchases that are in PURCHASED state, have non-null JSON and signature, and whose
     * signature verifies against LICENSE_KEY; order is kept and an empty input gives an empty
     * list. onBillingSetupFinished uses the size of the result, so two verified subscriptions
     * count as a duplicate while a pending one counts as nothing.
     */
    private static List<Purchase> verifiedPurchases(List<Purchase> purchases) {
        List<Purchase> verified = new ArrayList<>();
        for (Purchase purchase : purchases) {
            String originalJson = purchase.getOriginalJson();
            String signature = purchase.getSignature();
            // The && order makes verifyPurchase run only after both strings are known to be
            // non-null.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && originalJson != null && signature != null
                    && PurchaseSecurity.verifyPurchase(LICENSE_KEY, originalJson, signature)) {
                verified.add(purchase);
            }
        }
        return verified;
    }

    /**
     * Only fields are set here; views are touched in onCreate and billing in onStart.
     */
    public ShopActivity() {
        List<String> list = CollectionsKt.listOf(new String[]{"body_shape_pro_weekly", "body_shape_pro_monthly", "body_shape_pro_yearly"});
        this.skuDetailsList = new ArrayList();
        this.subscriptionSkus = list;
        this.selectedPeriod = SubscriptionPeriod.Year;
    }

    /**
     * After the normal finish, plays the dismissFromTop transition from GraphicsExtensionsKt.
     */
    @Override
    public void finish() {
        super.finish();
        GraphicsExtensionsKt.dismissFromTop(this);
    }

    /**
     * Handles purchases that the billing client reports after a buy flow. For each PURCHASED entry
     * it acknowledges the entry if needed. Then, only if the signature is valid, it sets the key8
     * flag and either marks the permanent purchase (key11, InApp layout) or stores the
     * subscription SKU and purchase time (key9, key10, Sub layout).
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Response code 0 is BillingResponseCode.OK; any error, cancellation or null list leaves
        // the screen unchanged.
        if (billingResult.getResponseCode() != 0 || purchases == null) return;
        for (Purchase purchase : purchases) {
            // Pending or unspecified states are skipped, so they are neither acknowledged nor
            // recorded.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            // Acknowledgement runs for every unacknowledged PURCHASED entry, ahead of and
            // independent of the signature check below.
            if (!purchase.isAcknowledged()) {
                String purchaseToken = purchase.getPurchaseToken();
                // A missing token is treated as an error instead of being skipped, which ends the
                // loop for the remaining purchases.
                if (purchaseToken == null) throw new IllegalArgumentException("Purchase token must be set");
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
                Intrinsics.checkNotNullExpressionValue(acknowledgePurchaseParams, "AcknowledgePurchaseParam\u2026ken)\n            .build()");
                BillingClient billingClient = this.billingClient;
                if (billingClient == null) {
                    // The Intrinsics helper throws UninitializedPropertyAccessException itself, so
                    // the throw null after it is not reached.
                    Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                    throw null;
                }
                // BillingLogger receives the acknowledge result; nothing here waits for it.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, BillingLogger.INSTANCE);
            }
            // Unlike verifiedPurchases, which skips entries with null JSON or signature, these
            // checks throw on a null value.
            String originalJson = purchase.getOriginalJson();
            Intrinsics.checkNotNullExpressionValue(originalJson, "purchase.originalJson");
            String signature = purchase.getSignature();
            Intrinsics.checkNotNullExpressionValue(signature, "purchase.signature");
            // Only purchases signed with the app's license key unlock the pro features.
            if (PurchaseSecurity.verifyPurchase(LICENSE_KEY, originalJson, signature)) {
                // PreferenceHolder.preferences is read again before each write, and a null at any
                // of those points throws instead of skipping the write.
                SharedPreferences sharedPreferences = PreferenceHolder.preferences;
                if (sharedPreferences != null) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    Intrinsics.checkNotNullExpressionValue(edit, "sharedPreferences.edit()");
                    // The key8 flag is set for both purchase kinds; onCreate reads it to choose
                    // the first layout before billing answers.
                    edit.putBoolean(JNIManager.key8FromJNI(), true);
                    edit.apply();
                    // permanent_purchase is the single in-app SKU queried in
                    // onBillingSetupFinished; every other SKU is handled as a subscription.
                    if (Intrinsics.areEqual(purchase.getSku(), "permanent_purchase")) {
                        // On this path the layout switches before key11 is written, while the
                        // subscription path writes its keys first.
                        applyPurchaseState(PurchaseType.InApp);
                        SharedPreferences sharedPreferences2 = PreferenceHolder.preferences;
                        if (sharedPreferences2 != null) {
                            SharedPreferences.Editor edit2 = sharedPreferences2.edit();
                            Intrinsics.checkNotNullExpressionValue(edit2, "sharedPreferences.edit()");
                            edit2.putBoolean(JNIManager.key11FromJNI(), true);
                            edit2.apply();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                    } else {
                        // Subscription path: the SKU and the purchase time are both written before
                        // applyPurchaseState(Sub) runs.
                        String sku = purchase.getSku();
                        Intrinsics.checkNotNullExpressionValue(sku, "purchase.sku");
                        Intrinsics.checkNotNullParameter(sku, "sku");
                        SharedPreferences sharedPreferences1 = PreferenceHolder.preferences;
                        if (sharedPreferences1 != null) {
                            SharedPreferences.Editor edit1 = sharedPreferences1.edit();
                            Intrinsics.checkNotNullExpressionValue(edit1, "sharedPreferences.edit()");
                            // applyPurchaseState reads key9 back to decide on the annual upgrade
                            // button. Because it is written first, that check sees this purchase's
                            // SKU.
                            edit1.putString(JNIManager.key9FromJNI(), sku);
                            edit1.apply();
                            // getPurchaseTime is in milliseconds since the epoch; it is stored
                            // under key10 as a decimal string.
                            String time = String.valueOf(purchase.getPurchaseTime());
                            Intrinsics.checkNotNullParameter(time, "time");
                            SharedPreferences sharedPreferences4 = PreferenceHolder.preferences;
                            if (sharedPreferences4 != null) {
                                SharedPreferences.Editor edit4 = sharedPreferences4.edit();
                                Intrinsics.checkNotNullExpressionValue(edit4, "sharedPreferences.edit()");
                                edit4.putString(JNIManager.key10FromJNI(), time);
                                edit4.apply();
                                applyPurchaseState(PurchaseType.Sub);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                    throw null;
                }
            }
        }
    }

    /**
     * Sets the layout for one ownership state, chosen by the PurchaseType ordinal. Ordinal 0 shows
     * the price list and image pager with a white close icon. Ordinals 1 to 4 hide both, show the
     * subscription-management area, use a black close icon and differ in which buttons and notices
     * stay. Any ordinal outside 0 to 4 changes nothing, and views come from findCachedView, so the
     * content view must already be set.
     */
    public final void applyPurchaseState(PurchaseType purchaseType) {
        int ordinal = purchaseType.ordinal();
        if (ordinal == 0) {
            ImageView closeButton = (ImageView) findCachedView(R.id.bt_top_left);
            closeButton.setColorFilter(ContextCompat.getColor(this, R.color.white));
            ConstraintLayout priceContainer = (ConstraintLayout) findCachedView(R.id.price_container);
            Intrinsics.checkNotNullExpressionValue(priceContainer, "price_container");
            GraphicsExtensionsKt.makeVisible(priceContainer);
            ConstraintLayout manageSubscriptionContainer = (ConstraintLayout) findCachedView(R.id.manage_subscription_container);
            Intrinsics.checkNotNullExpressionValue(manageSubscriptionContainer, "manage_subscription_container");
            GraphicsExtensionsKt.makeInvisible(manageSubscriptionContainer);
            ConstraintLayout shopPagerContainer = (ConstraintLayout) findCachedView(R.id.shop_pager_container);
            Intrinsics.checkNotNullExpressionValue(shopPagerContainer, "shop_pager_container");
            GraphicsExtensionsKt.makeVisible(shopPagerContainer);
        } else if (ordinal == 1) {
            ImageView closeButton = (ImageView) findCachedView(R.id.bt_top_left);
            closeButton.setColorFilter(ContextCompat.getColor(this, R.color.colorBlack));
            ConstraintLayout priceContainer = (ConstraintLayout) findCachedView(R.id.price_container);
            Intrinsics.checkNotNullExpressionValue(priceContainer, "price_container");
            GraphicsExtensionsKt.makeInvisible(priceContainer);
            ConstraintLayout manageSubscriptionContainer = (ConstraintLayout) findCachedView(R.id.manage_subscription_container);
            Intrinsics.checkNotNullExpressionValue(manageSubscriptionContainer, "manage_subscription_container");
            GraphicsExtensionsKt.makeVisible(manageSubscriptionContainer);
            ConstraintLayout shopPagerContainer = (ConstraintLayout) findCachedView(R.id.shop_pager_container);
            Intrinsics.checkNotNullExpressionValue(shopPagerContainer, "shop_pager_container");
            GraphicsExtensionsKt.makeInvisible(shopPagerContainer);
            SharedPreferences sharedPreferences = PreferenceHolder.preferences;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                throw null;
            }
            // A missing key returns the empty default, and the null guard below treats a stored
            // null as empty, so in either case the upgrade button stays.
            String sku = sharedPreferences.getString(JNIManager.key9FromJNI(), "");
            if (sku == null) sku = "";
            if (Intrinsics.areEqual(sku, "body_shape_pro_yearly")) {
                ConstraintLayout upgradeAnnualButton = (ConstraintLayout) findCachedView(R.id.bt_upgrade_annual);
                Intrinsics.checkNotNullExpressionValue(upgradeAnnualButton, "bt_upgrade_annual");
                GraphicsExtensionsKt.makeGone(upgradeAnnualButton);
            }
        } else if (ordinal == 2) {
            ImageView closeButton = (ImageView) findCachedView(R.id.bt_top_left);
            closeButton.setColorFilter(ContextCompat.getColor(this, R.color.colorBlack));
            ConstraintLayout priceContainer = (ConstraintLayout) findCachedView(R.id.price_container);
            Intrinsics.checkNotNullExpressionValue(priceContainer, "price_container");
            GraphicsExtensionsKt.makeInvisible(priceContainer);
            ConstraintLayout manageSubscriptionContainer = (ConstraintLayout) findCachedView(R.id.manage_subscription_container);
            Intrinsics.checkNotNullExpressionValue(manageSubscriptionContainer, "manage_subscription_container");
            GraphicsExtensionsKt.makeVisible(manageSubscriptionContainer);
            ConstraintLayout shopPagerContainer = (ConstraintLayout) findCachedView(R.id.shop_pager_container);
            Intrinsics.checkNotNullExpressionValue(shopPagerContainer, "shop_pager_container");
            GraphicsExtensionsKt.makeInvisible(shopPagerContainer);
            ConstraintLayout upgradeAnnualButton = (ConstraintLayout) findCachedView(R.id.bt_upgrade_annual);
            Intrinsics.checkNotNullExpressionValue(upgradeAnnualButton, "bt_upgrade_annual");
            GraphicsExtensionsKt.makeGone(upgradeAnnualButton);
            ConstraintLayout manageSubscriptionButton = (ConstraintLayout) findCachedView(R.id.bt_manager_sub);
            Intrinsics.checkNotNullExpressionValue(manageSubscriptionButton, "bt_manager_sub");
            GraphicsExtensionsKt.makeGone(manageSubscriptionButton);
            TextView cancelNotice = (TextView) findCachedView(R.id.tv_notice_cancel_sub);
            Intrinsics.checkNotNullExpressionValue(cancelNotice, "tv_notice_cancel_sub");
            GraphicsExtensionsKt.makeGone(cancelNotice);
        } else if (ordinal == 3) {
            ImageView closeButton = (ImageView) findCachedView(R.id.bt_top_left);
            closeButton.setColorFilter(ContextCompat.getColor(this, R.color.colorBlack));
            ConstraintLayout priceContainer = (ConstraintLayout) findCachedView(R.id.price_container);
            Intrinsics.checkNotNullExpressionValue(priceContainer, "price_container");
            GraphicsExtensionsKt.makeInvisible(priceContainer);
            ConstraintLayout manageSubscriptionContainer = (ConstraintLayout) findCachedView(R.id.manage_subscription_container);
            Intrinsics.checkNotNullExpressionValue(manageSubscriptionContainer, "manage_subscription_container");
            GraphicsExtensionsKt.makeVisible(manageSubscriptionContainer);
            ConstraintLayout shopPagerContainer = (ConstraintLayout) findCachedView(R.id.shop_pager_container);
            Intrinsics.checkNotNullExpressionValue(shopPagerContainer, "shop_pager_container");
            GraphicsExtensionsKt.makeInvisible(shopPagerContainer);
            ConstraintLayout upgradeAnnualButton = (ConstraintLayout) findCachedView(R.id.bt_upgrade_annual);
            Intrinsics.checkNotNullExpressionValue(upgradeAnnualButton, "bt_upgrade_annual");
            GraphicsExtensionsKt.makeGone(upgradeAnnualButton);
            ConstraintLayout manageSubscriptionButton = (ConstraintLayout) findCachedView(R.id.bt_manager_sub);
            Intrinsics.checkNotNullExpressionValue(manageSubscriptionButton, "bt_manager_sub");
            GraphicsExtensionsKt.makeVisible(manageSubscriptionButton);
            TextView cancelNotice = (TextView) findCachedView(R.id.tv_notice_cancel_sub);
            Intrinsics.checkNotNullExpressionValue(cancelNotice, "tv_notice_cancel_sub");
            GraphicsExtensionsKt.makeVisible(cancelNotice);
            TextView duplicateNotice = (TextView) findCachedView(R.id.tv_notice_duplicate_sub);
            Intrinsics.checkNotNullExpressionValue(duplicateNotice, "tv_notice_duplicate_sub");
            GraphicsExtensionsKt.makeGone(duplicateNotice);
        } else if (ordinal == 4) {
            ImageView closeButton = (ImageView) findCachedView(R.id.bt_top_left);
            closeButton.setColorFilter(ContextCompat.getColor(this, R.color.colorBlack));
            ConstraintLayout priceContainer = (ConstraintLayout) findCachedView(R.id.price_container);
            Intrinsics.checkNotNullExpressionValue(priceContainer, "price_container");
            GraphicsExtensionsKt.makeInvisible(priceContainer);
            ConstraintLayout manageSubscriptionContainer = (ConstraintLayout) findCachedView(R.id.manage_subscription_container);
            Intrinsics.checkNotNullExpressionValue(manageSubscriptionContainer, "manage_subscription_container");
            GraphicsExtensionsKt.makeVisible(manageSubscriptionContainer);
            ConstraintLayout shopPagerContainer = (ConstraintLayout) findCachedView(R.id.shop_pager_container);
            Intrinsics.checkNotNullExpressionValue(shopPagerContainer, "shop_pager_container");
            GraphicsExtensionsKt.makeInvisible(shopPagerContainer);
            ConstraintLayout upgradeAnnualButton = (ConstraintLayout) findCachedView(R.id.bt_upgrade_annual);
            Intrinsics.checkNotNullExpressionValue(upgradeAnnualButton, "bt_upgrade_annual");
            GraphicsExtensionsKt.makeGone(upgradeAnnualButton);
            ConstraintLayout manageSubscriptionButton = (ConstraintLayout) findCachedView(R.id.bt_manager_sub);
            Intrinsics.checkNotNullExpressionValue(manageSubscriptionButton, "bt_manager_sub");
            GraphicsExtensionsKt.makeVisible(manageSubscriptionButton);
            TextView cancelNotice = (TextView) findCachedView(R.id.tv_notice_cancel_sub);
            Intrinsics.checkNotNullExpressionValue(cancelNotice, "tv_notice_cancel_sub");
            GraphicsExtensionsKt.makeGone(cancelNotice);
            TextView duplicateNotice = (TextView) findCachedView(R.id.tv_notice_duplicate_sub);
            Intrinsics.checkNotNullExpressionValue(duplicateNotice, "tv_notice_duplicate_sub");
            GraphicsExtensionsKt.makeVisible(duplicateNotice);
        }
    }

    /**
     * Builds the fixed parts of the screen, then picks a first layout from the stored key8 flag;
     * the billing setup started in onStart may later replace it with the verified state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findCachedView calls below, which look up views in this layout.
        setContentView(R.layout.activity_shop);

        TextView title = (TextView) findCachedView(R.id.tv_top_title_bar);
        Intrinsics.checkNotNullExpressionValue(title, "tv_top_title_bar");
        title.setText("");

        ArrayList<Integer> images = new ArrayList<>();
        images.add(R.drawable.home_body);
        images.add(R.drawable.home_abs);
        images.add(R.drawable.home_hair);
        ArrayList<String> names = new ArrayList<>();
        // One empty name per image keeps both lists the same length, three here, for
        // ImagePagerAdapter.
        for (int i = 0, size = images.size(); i < size; i++) {
            names.add("");
        }
        LoopViewPager viewPager = (LoopViewPager) findCachedView(R.id.shop_view_pager);
        Intrinsics.checkNotNullExpressionValue(viewPager, "shop_view_pager");
        viewPager.setAdapter(new ImagePagerAdapter(images, names));
        CircleIndicator indicator = (CircleIndicator) findCachedView(R.id.shop_pager_indicator);
        // The indicator is bound only after the adapter is set; the pager comes from the view
        // cache.
        indicator.setViewPager((LoopViewPager) findCachedView(R.id.shop_view_pager));

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.spring);
        SpringInterpolator springInterpolator = new SpringInterpolator(0.1D, 20);
        Intrinsics.checkNotNullExpressionValue(animation, "animation");
        animation.setInterpolator(springInterpolator);

        // Kept in bannerTimer and started immediately with the spring-interpolated animation.
        bannerTimer = new ContinueButtonTimer(this, animation, 3000L, 20L);
        bannerTimer.start();

        ConstraintLayout planWeek = (ConstraintLayout) findCachedView(R.id.week_container);
        ConstraintLayout planMonth = (ConstraintLayout) findCachedView(R.id.month_container);
        ConstraintLayout planYear = (ConstraintLayout) findCachedView(R.id.year_container);
        ConstraintLayout planForever = (ConstraintLayout) findCachedView(R.id.permanent_container);

        // Each clickable view gets a ShopClickListener holding this activity and a distinct action
        // code from 0 to 9.
        findCachedView(R.id.bt_top_left).setOnClickListener(new ShopClickListener(2, this));

        planWeek.setOnClickListener(new ShopClickListener(3, this));

        planMonth.setOnClickListener(new ShopClickListener(4, this));

        planYear.setOnClickListener(new ShopClickListener(5, this));

        planForever.setOnClickListener(new ShopClickListener(6, this));

        findCachedView(R.id.btn_continue_rl).setOnClickListener(new ShopClickListener(7, this));

        findCachedView(R.id.term_of_use).setOnClickListener(new ShopClickListener(8, this));

        findCachedView(R.id.privacy_policy).setOnClickListener(new ShopClickListener(9, this));

        findCachedView(R.id.bt_upgrade_annual).setOnClickListener(new ShopClickListener(0, this));

        findCachedView(R.id.bt_manager_sub).setOnClickListener(new ShopClickListener(1, this));

        // Styles the plan rows for the default selectedPeriod before any price arrives.
        refreshPurchaseUi();

        // PreferenceHolder.preferences must be initialised before this activity is created,
        // otherwise onCreate throws.
        SharedPreferences sharedPreferences = PreferenceHolder.preferences;
        if (sharedPreferences != null) {
            // A stored true flag shows the Sub layout even when the purchase was the permanent
            // one, until onBillingSetupFinished applies the verified state.
            if (sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false)) {
                applyPurchaseState(PurchaseType.Sub);
            } else {
                applyPurchaseState(PurchaseType.None);
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw null;
        }
    }

    /**
     * Restyles all four plan rows from selectedPeriod. Call it after every change to selectedPeriod.
     */
    public final void refreshPurchaseUi() {
        ((TextView) findCachedView(R.id.week_textView)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        ((TextView) findCachedView(R.id.week_price)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        // Every row is first reset to the inactive style, so the old highlight is cleared before
        // one row is highlighted again.
        findCachedView(R.id.week_container).setBackgroundResource(R.drawable.shop_price_btn_background);
        ((CardView) findCachedView(R.id.week_cardView)).setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPriceDotBackgroundInactive));

        ((TextView) findCachedView(R.id.month_textView)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        ((TextView) findCachedView(R.id.month_price)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        // The month and year rows put the background on a child layout (cl_month_price,
        // cl_year_price_child), while the week and permanent rows use their containers.
        findCachedView(R.id.cl_month_price).setBackgroundResource(R.drawable.shop_price_btn_background);
        ((CardView) findCachedView(R.id.month_cardView)).setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPriceDotBackgroundInactive));

        ((TextView) findCachedView(R.id.year_textView)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        ((TextView) findCachedView(R.id.year_price)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        findCachedView(R.id.cl_year_price_child).setBackgroundResource(R.drawable.shop_price_btn_background);
        ((CardView) findCachedView(R.id.year_cardView)).setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPriceDotBackgroundInactive));

        ((TextView) findCachedView(R.id.permanent_textView)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        ((TextView) findCachedView(R.id.permanent_price)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        findCachedView(R.id.permanent_container).setBackgroundResource(R.drawable.shop_price_btn_background);
        ((CardView) findCachedView(R.id.permanent_cardView)).setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPriceDotBackgroundInactive));

        // Ordinals 0 to 3 highlight the week, month, year and permanent rows in that order; any
        // other value leaves all four inactive.
        int ordinal = selectedPeriod.ordinal();
        if (ordinal == 0) {
            ((TextView) findCachedView(R.id.week_textView)).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            ((TextView) findCachedView(R.id.week_price)).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            findCachedView(R.id.week_container).setBackgroundResource(R.drawable.shop_price_btn_background_active);
            ((CardView) findCachedView(R.id.week_cardView)).setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPriceDotBackgroundActive));
        } else if (ordinal == 1) {
            ((TextView) findCachedView(R.id.month_textView)).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            ((TextView) findCachedView(R.id.month_price)).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            findCachedView(R.id.cl_month_price).setBackgroundResource(R.drawable.shop_price_btn_background_active);
            ((CardView) findCachedView(R.id.month_cardView)).setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPriceDotBackgroundActive));
        } else if (ordinal == 2) {
            ((TextView) findCachedView(R.id.year_textView)).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            ((TextView) findCachedView(R.id.year_price)).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            findCachedView(R.id.cl_year_price_child).setBackgroundResource(R.drawable.shop_price_btn_background_active);
            ((CardView) findCachedView(R.id.year_cardView)).setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPriceDotBackgroundActive));
        } else if (ordinal == 3) {
            ((TextView) findCachedView(R.id.permanent_textView)).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            ((TextView) findCachedView(R.id.permanent_price)).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            findCachedView(R.id.permanent_container).setBackgroundResource(R.drawable.shop_price_btn_background_active);
            ((CardView) findCachedView(R.id.permanent_cardView)).setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPriceDotBackgroundActive));
        }
    }

    /**
     * Ends the billing connection; onStart must have run first, because an unset billingClient
     * throws here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BillingClient billingClient = this.billingClient;
        if (billingClient != null) {
            billingClient.endConnection();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            throw null;
        }
    }

    /**
     * Each start resets the retry budget and builds a new client, so returning to the screen
     * queries prices and owned purchases again.
     */
    @Override
    public void onStart() {
        super.onStart();
        retryCount = 0;
        connectBillingClient();
    }

    /**
     * Builds a new BillingClient with this activity as its PurchasesUpdatedListener, stores it in
     * billingClient and starts connecting. Setup results go to a new BillingConnectionListener. It
     * is called from onStart, from the retry paths in onBillingSetupFinished and from
     * RetryConnectAction, and each call replaces the stored client.
     */
    public final void connectBillingClient() {
        BillingClient build = BillingClient.newBuilder(this)
                .setListener(this)
                .build();
        Intrinsics.checkNotNullExpressionValue(build, "BillingClient.newBuilder\u2026his)\n            .build()");
        // Stored before startConnection, so the listener's reads of outer.billingClient see this
        // client.
        this.billingClient = build;
        build.startConnection(new BillingConnectionListener(this));
    }

    /**
     * Returns the view for id, using findViewById on first use and caching the result in
     * viewCache. A null result is stored too, but a null entry triggers a new lookup, so that id
     * is looked up again on each call.
     */
    public View findCachedView(int id) {
        // The map is created on the first call rather than in the constructor.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Receives the setup result for one connectBillingClient call and, on the outer activity, runs
     * the price queries, the ownership check and the retries.
     */
    static final class BillingConnectionListener implements BillingClientStateListener {
        final ShopActivity outer;

        BillingConnectionListener(ShopActivity outer) {
            this.outer = outer;
        }

        /**
         * On response code 0 it queries prices and owned purchases. On 2
         * (BillingResponseCode.SERVICE_UNAVAILABLE) or any other error it shows a Retry dialog,
         * but only while the activity is resumed.
         */
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            Lifecycle.State resumed = Lifecycle.State.RESUMED;
            Intrinsics.checkNotNullParameter(billingResult, "billingResult");
            int responseCode = billingResult.getResponseCode();
            if (responseCode == 0) {
                Logger.log(String.valueOf(responseCode));
                BillingClient subsClient = outer.billingClient;
                if (subsClient == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                    throw null;
                }
                // isReady is checked before each async query; a client that is not ready only
                // prints a message, and that query is skipped.
                if (subsClient.isReady()) {
                    ArrayList<String> subsSkus = new ArrayList<>(outer.subscriptionSkus);
                    SkuDetailsParams subsParams = SkuDetailsParams.newBuilder()
                            .setSkusList(subsSkus)
                            .setType("subs")
                            .build();
                    Intrinsics.checkNotNullExpressionValue(subsParams, "SkuDetailsParams\n       \u2026UBS)\n            .build()");
                    // Subscription prices go to ShopPriceListener, together with the activity, and
                    // arrive asynchronously.
                    subsClient.querySkuDetailsAsync(subsParams, new ShopPriceListener(outer));
                } else {
                    System.out.println("Billing Client not ready");
                }

                BillingClient inAppClient = outer.billingClient;
                if (inAppClient == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                    throw null;
                }
                if (inAppClient.isReady()) {
                    List<String> inAppSkus = CollectionsKt.listOf("permanent_purchase");
                    ArrayList<String> inAppSkuList = new ArrayList<>(inAppSkus);
                    SkuDetailsParams inAppParams = SkuDetailsParams.newBuilder()
                            .setSkusList(inAppSkuList)
                            .setType("inapp")
                            .build();
                    Intrinsics.checkNotNullExpressionValue(inAppParams, "SkuDetailsParams\n       \u2026APP)\n            .build()");
                    // The single permanent_purchase SKU is queried as type inapp, and its result
                    // goes to PermanentPriceListener.
                    inAppClient.querySkuDetailsAsync(inAppParams, new PermanentPriceListener(outer));
                } else {
                    System.out.println("Billing Client not ready");
                }

                PurchaseType duplicate = PurchaseType.Duplicate;
                BillingClient purchasesClient = outer.billingClient;
                if (purchasesClient != null) {
                    // queryPurchases returns owned purchases synchronously, once for subscriptions
                    // and once for in-app items.
                    Purchase.PurchasesResult purchasesSub = purchasesClient.queryPurchases("subs");
                    Intrinsics.checkNotNullExpressionValue(purchasesSub, "billingClient.queryPurch\u2026llingClient.SkuType.SUBS)");
                    BillingClient inAppPurchasesClient = outer.billingClient;
                    if (inAppPurchasesClient == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                        throw null;
                    }
                    Purchase.PurchasesResult purchasesInApp = inAppPurchasesClient.queryPurchases("inapp");
                    Intrinsics.checkNotNullExpressionValue(purchasesInApp, "billingClient.queryPurch\u2026lingClient.SkuType.INAPP)");
                    Collection<Purchase> subList = purchasesSub.getPurchasesList();
                    // Ownership is decided only when both lists are non-null. Otherwise, if either
                    // result code is -1 (disconnected), retryCount is pre-incremented and a new
                    // client is connected while the count stays below 5: after onStart's reset,
                    // failures 1 to 4 reconnect and the fifth stops, and any other error code does
                    // nothing.
                    if (subList != null && purchasesInApp.getPurchasesList() != null) {
                        Intrinsics.checkNotNull(subList);
                        Intrinsics.checkNotNullExpressionValue(subList, "purchasesSub.purchasesList!!");
                        List<Purchase> verifiedSubs = verifiedPurchases(purchasesSub.getPurchasesList());
                        // Ownership counts only verified purchases, so pending or badly signed
                        // ones are ignored.
                        boolean hasSub = !verifiedSubs.isEmpty();
                        List<Purchase> inAppList = purchasesInApp.getPurchasesList();
                        Intrinsics.checkNotNull(inAppList);
                        Intrinsics.checkNotNullExpressionValue(inAppList, "purchasesInApp.purchasesList!!");
                        boolean hasInApp = !verifiedPurchases(inAppList).isEmpty();
                        // Owning both kinds gives Both, a subscription alone gives Sub, the
                        // permanent purchase alone gives InApp, and neither gives None and clears
                        // key8. More than one verified subscription turns Both or Sub into
                        // Duplicate; for example, two verified subscriptions with no permanent
                        // purchase set key8 true and apply Duplicate.
                        if (hasSub && hasInApp) {
                            SharedPreferences sharedPreferences = PreferenceHolder.preferences;
                            if (sharedPreferences == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                throw null;
                            }
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            Intrinsics.checkNotNullExpressionValue(edit, "sharedPreferences.edit()");
                            edit.putBoolean(JNIManager.key8FromJNI(), true);
                            edit.apply();
                            List<Purchase> subPurchases = verifiedSubs;
                            Intrinsics.checkNotNull(subPurchases);
                            if (subPurchases.size() > 1) {
                                outer.applyPurchaseState(duplicate);
                            } else {
                                outer.applyPurchaseState(PurchaseType.Both);
                            }
                        } else if (hasSub) {
                            SharedPreferences sharedPreferences = PreferenceHolder.preferences;
                            if (sharedPreferences == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                throw null;
                            }
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            Intrinsics.checkNotNullExpressionValue(edit, "sharedPreferences.edit()");
                            edit.putBoolean(JNIManager.key8FromJNI(), true);
                            edit.apply();
                            List<Purchase> subPurchases = verifiedSubs;
                            Intrinsics.checkNotNull(subPurchases);
                            if (subPurchases.size() > 1) {
                                outer.applyPurchaseState(duplicate);
                            } else {
                                outer.applyPurchaseState(PurchaseType.Sub);
                            }
                        } else if (hasInApp) {
                            SharedPreferences sharedPreferences = PreferenceHolder.preferences;
                            if (sharedPreferences == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                throw null;
                            }
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            Intrinsics.checkNotNullExpressionValue(edit, "sharedPreferences.edit()");
                            edit.putBoolean(JNIManager.key8FromJNI(), true);
                            edit.apply();
                            outer.applyPurchaseState(PurchaseType.InApp);
                        } else {
                            SharedPreferences sharedPreferences = PreferenceHolder.preferences;
                            if (sharedPreferences == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                throw null;
                            }
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            Intrinsics.checkNotNullExpressionValue(edit, "sharedPreferences.edit()");
                            // This is the only place in the file that writes false to key8, so a
                            // purchase no longer returned by queryPurchases is reflected only
                            // after a successful setup.
                            edit.putBoolean(JNIManager.key8FromJNI(), false);
                            edit.apply();
                            outer.applyPurchaseState(PurchaseType.None);
                        }
                    } else if ((purchasesSub.getBillingResult().getResponseCode() == -1
                            || purchasesInApp.getBillingResult().getResponseCode() == -1) && ++outer.retryCount < 5) {
                        // The service was disconnected while querying; reconnect a limited number of times.
                        outer.connectBillingClient();
                    }
                } else {
                    // With no stored client, a new connection starts directly, without counting
                    // against retryCount.
                    outer.connectBillingClient();
                }
            } else if (responseCode == 2) {
                // The Retry action reconnects through RetryConnectAction, which calls
                // connectBillingClient on the outer activity.
                Lifecycle lifecycle = outer.getLifecycle();
                Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
                // compareTo(RESUMED) >= 0 holds only in RESUMED, the highest lifecycle state, so a
                // paused or stopped screen shows no dialog.
                if (((LifecycleRegistry) lifecycle).getCurrentState().compareTo(resumed) >= 0) {
                    new ConfirmDialog(outer, null, "No Internet Connection.", "Retry", false,
                            new RetryConnectAction(0, this), null, 82).show();
                }
            } else {
                // Any other non-OK code shows the server-error dialog; action 1 of
                // RetryConnectAction reconnects the same way action 0 does.
                Lifecycle lifecycle = outer.getLifecycle();
                Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
                if (((LifecycleRegistry) lifecycle).getCurrentState().compareTo(resumed) >= 0) {
                    new ConfirmDialog(outer, null, "Cannot Connect To Server.", "Retry", false,
                            new RetryConnectAction(1, this), null, 82).show();
                }
            }
        }

        /**
         * Only logs; no reconnect starts here, so a new connection comes only from onStart or from
         * the retry paths in onBillingSetupFinished and the dialogs.
         */
        @Override
        public void onBillingServiceDisconnected() {
            Logger.log(toString());
        }
    }
}
