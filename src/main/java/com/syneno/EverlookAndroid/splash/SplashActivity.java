/*
 * Shows the splash screen, starts ad and billing setup, and opens HomeActivity once at least
 * MIN_DISPLAY_TIME milliseconds have passed since setup began. onCreate loads two logo images,
 * replaces the ad test device ids, initializes the AppLovin SDK with the "max" mediation provider,
 * and creates a billing client with this activity passed as its listener. It then hands a
 * PurchaseCheckListener to the client's f and schedules navigation. shouldNavigate limits
 * scheduling to one time. The static helpers acknowledge or verify a Purchase through this
 * activity's billing client and PurchaseSecurity.
 */
package com.syneno.EverlookAndroid.splash;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import com.android.billingclient.api.Purchase;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.home.HomeActivity;

import app.editor.model.PurchaseSecurity;
import app.startup.BillingLogListener;
import app.startup.PurchaseCheckListener;
import app.startup.SdkInitListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SplashActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    public static final int INITIAL_VALUE = 0;

    /**
     * Created on first use by findCachedView; maps a view id to the view found for it.
     */
    public HashMap viewCache;
    /**
     * Minimum splash time in milliseconds, set to 1200 in the constructor.
     */
    public final int MIN_DISPLAY_TIME ;

    /**
     * True until navigation is scheduled or the activity stops; scheduleHomeNavigation posts only
     * while it is set.
     */
    public boolean shouldNavigate ;

    /**
     * Set in onCreate; scheduleHomeNavigation measures the elapsed time from it.
     */
    public long startTime;

    public long elapsedTime;

    public BillingClient billingClient;

    @Override
    public void h(BillingResult billingResult, List<Purchase> p1) {
        Intrinsics.checkNotNullParameter(billingResult, "p0");
    }

    public SplashActivity() {
        this.shouldNavigate = true;
        this.MIN_DISPLAY_TIME = 1200;
    }

    public final void scheduleHomeNavigation() {
        // Example: with startTime 1000 and now 1300, elapsedTime is 300 and the home screen opens
        // after 1200 - 300 = 900 ms; at 1200 ms or more the delay is 0.
        this.elapsedTime = System.currentTimeMillis() - this.startTime;
        if(this.shouldNavigate) {
            // The handler uses the main looper, so the Intent starts on the UI thread whatever
            // thread calls this.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    Intent home = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(home);
                
            }}, this.elapsedTime >= (long)this.MIN_DISPLAY_TIME?(long)0:(long)this.MIN_DISPLAY_TIME - this.elapsedTime);
            // Cleared right after posting, so a second call does not start HomeActivity twice.
            this.shouldNavigate = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_splash);

            // Main thread
            Glide.with(this).load(R.drawable.ic_app_logo_text).into((ImageView)this.findCachedView(R.id.iv_logo));
            Glide.with(this).load(R.drawable.ic_app_name).into((ImageView)this.findCachedView(R.id.iv_name));
            ArrayList testDeviceIds = new ArrayList();
            testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
            testDeviceIds.add("8DE2CAD7E4A9BDA5FF808767454F062F");
            testDeviceIds.add("3FEFF106717CABD435A432A478C399BD");
            // The current ad request configuration, with its test device ids replaced by the ones
            // above.
            RequestConfiguration configuration = MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(this);
            Intrinsics.checkNotNullExpressionValue(appLovinSdk, "AppLovinSdk.getInstance( this )");
            appLovinSdk.setMediationProvider("max");
            AppLovinSdk.getInstance(this).initializeSdk(SdkInitListener.INSTANCE);
            // Taken after the image loads and SDK calls, so the minimum wait counts from here
            // rather than from the start of onCreate.
            this.startTime = System.currentTimeMillis();
            BillingClientImpl newBillingClient = new BillingClientImpl(null, this, this);
            Intrinsics.checkNotNullExpressionValue(newBillingClient, "BillingClient.newBuilder\u2026his)\n            .build()");
            // Kept on the activity because acknowledgePurchase reads billingClient from here and
            // throws if it is unset.
            this.billingClient = newBillingClient;
            newBillingClient.f(new PurchaseCheckListener(this));
            // Scheduled at the end of onCreate, not from any of the listeners above.
            this.scheduleHomeNavigation();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only stops later calls to scheduleHomeNavigation from posting; a navigation that is
        // already posted still runs.
        this.shouldNavigate = false;
    }

    /**
     * Builds acknowledge parameters from the token returned by a() and passes them, with
     * BillingLogListener.INSTANCE, to the activity's billing client. A null token throws
     * IllegalArgumentException before the client is read, and an unset client throws.
     */
    public static final void acknowledgePurchase(SplashActivity activity, Purchase purchase) {
        String purchaseToken = purchase.a();
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        AcknowledgePurchaseParams acknowledgePurchaseParams = new AcknowledgePurchaseParams();
        acknowledgePurchaseParams.a = purchaseToken;
        Intrinsics.checkNotNullExpressionValue(acknowledgePurchaseParams, "AcknowledgePurchaseParam\u2026ken)\n            .build()");
        BillingClient activityBillingClient = activity.billingClient;
        if (activityBillingClient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            throw null;
        }
        activityBillingClient.a(acknowledgePurchaseParams, BillingLogListener.INSTANCE);
    }

    /**
     * Passes the purchase's original JSON and signature, together with a fixed string, to
     * PurchaseSecurity.verifyPurchase and returns its answer. A null JSON or signature fails the
     * checks before the call.
     */
    public static final boolean verifyPurchase(SplashActivity activity, Purchase purchase) {
        try {
            String originalJson = purchase.a;
            Intrinsics.checkNotNullExpressionValue(originalJson, "purchase.originalJson");
            String signature = purchase.b;
            Intrinsics.checkNotNullExpressionValue(signature, "purchase.signature");
            return PurchaseSecurity.verifyPurchase("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnwuxLYY0NJZfrQdKMdVwimKFwNKQTPQYjs0i1/APpPzvomEvJAwsI4a8EYKPorRSvEWFNBuAHJrzhfA0LSrgyj1Zk9sr+dQEU+T5K7HPzsxkebc7i1xNqItd4+G80qy/3NZS64XiRRQwub94f4pM2kQGMff2uVZo66jTB1jmfShbxL7sBA9VWJZB9T34JHu2XW9eCIX0tjE2L628ZnTQu8Tx4taEs7EcCMT0eCCZIc99WOoRBZ4e8xYVJNkgaTBfXqYAjP5SlZtgsQaR9lVY3zJYQqNQC3KGYysrVYGC1hnye2vPHA380p+i1g7+d0DOgIzRRmCjRK3nVP+5pwknZQIDAQAB", originalJson, signature);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Looks up each view once by id and reuses it. A null result from findViewById is stored too,
     * but because get then returns null, the next call looks it up again.
     */
    public View findCachedView(int resourceId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(resourceId);
        if (view == null) {
            View found = this.findViewById(resourceId);
            this.viewCache.put(resourceId, found);
            view = found;
        }

        return view;
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
