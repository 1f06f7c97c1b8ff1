/*
 * Sets up process-wide services at app start and reacts when the app returns to the foreground.
 * onCreate opens encrypted preferences and registers this object as the process lifecycle
 * observer. It then starts ads, Realm and Firestore, and fetches two storage files whose paths
 * come from JNIManager into JSON parsers on the main thread. The first ON_START is skipped; later
 * ones, while an activity is current, open a fresh billing connection and notify that activity.
 * Shared state ties the calls together: acknowledgePurchase needs the billingClient set on a
 * foreground, and startTimer needs the preferences opened in onCreate.
 */
package com.syneno.EverlookAndroid;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.CountDownTimer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import app.editor.model.PreferenceHolder;
import app.editor.model.PurchaseSecurity;
import app.store.PurchaseAcknowledgeListener;
import app.store.PurchaseQueryListener;
import editor.panel.BaseActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.ktx.Firebase;
import com.google.firebase.storage.ktx.StorageKt;
import com.syneno.EverlookAndroid.common.util.AppOpenManager;
import com.syneno.EverlookAndroid.common.util.JNIManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.List;
import java.util.concurrent.Executor;


import unnamed.JsonBytesSuccessListener;

public final class CustomApplication extends Application implements LifecycleObserver, PurchasesUpdatedListener {
    /**
     * Null until onEnterForeground first takes its billing branch; replaced by a new client on
     * each later foreground.
     */
    public BillingClient billingClient;
    /**
     * Read only in onEnterForeground; while null, foreground events after the first do nothing.
     */
    public BaseActivity currentActivity;
    /**
     * Starts true so the ON_START delivered at process launch is ignored; that first event clears
     * it.
     */
    public boolean skipNextForeground;
    public CountDownTimer timer;
    /**
     * True whenever no countdown is pending: set at construction and by onFinish, cleared by
     * startTimer.
     */
    public boolean timerExpired;
    public static CustomApplication instance = null;

    public CustomApplication() {
        this.skipNextForeground = true;
        // The constructor runs before onCreate, so the static instance is already set when setup
        // begins.
        instance = this;
        this.timerExpired = true;
    }

    /**
     * A null token throws IllegalArgumentException before any billing call; otherwise the token
     * goes into the params' field a and the outcome is reported to
     * PurchaseAcknowledgeListener.INSTANCE. application.billingClient must already have been set
     * by onEnterForeground.
     */
    public static final void acknowledgePurchase(CustomApplication application, Purchase purchase) {
        String purchaseToken = purchase.getPurchaseToken();
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        AcknowledgePurchaseParams acknowledgePurchaseParams = new AcknowledgePurchaseParams();
        acknowledgePurchaseParams.a = purchaseToken;

        BillingClient billingClient = application.billingClient;
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, PurchaseAcknowledgeListener.INSTANCE);
    }

    /**
     * Returns PurchaseSecurity.verifyPurchase's verdict on the purchase's fields a and b against
     * the embedded key; any throwable, checked or not, is rethrown unchanged rather than turned
     * into false.
     */
    public static final boolean verifyPurchase(CustomApplication application, Purchase purchase) {
        try {
            String originalJson = purchase.a;
            String signature = purchase.b;
            // Base64-encoded RSA public key used to check the purchase signature
            return PurchaseSecurity.verifyPurchase("BASE64_PUBLIC_KEY_PLACEHOLDER", originalJson, signature);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Enables offline persistence with no cache size limit; Firestore accepts settings only before
     * its first use, so this must run before any other call on the instance.
     */
    public final void configureFirestore() {
        FirebaseFirestoreSettings.Builder builder = new FirebaseFirestoreSettings.Builder();
        builder.setPersistenceEnabled(true);
        builder.setCacheSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED);
        FirebaseFirestoreSettings settings = builder.build();
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        firestore.setFirestoreSettings(settings);
    }

    /**
     * Clears timerExpired and starts the countdown, whose onFinish sets it back. The timer is
     * built on the first call only, so its length is fixed then: a stored value of 30 gives 30 ×
     * 1000 = 30000 ms, and no stored value gives 45 × 1000 = 45000 ms.
     */
    public final void startTimer() {
        this.timerExpired = false;
        if (this.timer == null) {
            SharedPreferences preferences = PreferenceHolder.preferences;
            JNIManager.Companion jniKeys = JNIManager.Companion;
            long timeout = preferences.getLong(JNIManager.key14FromJNI(), 45L) * 1000L;
            // The interval equals the duration, so only onFinish is of interest.
            this.timer = new CountDownTimer(timeout, timeout) {
                @Override
                public void onFinish() {
                    CustomApplication.this.timerExpired = true;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            };
        }

        CountDownTimer timer = this.timer;
        timer.start();
    }

    @Override
    public void onCreate() {
        // Any failure during setup propagates out of onCreate unchanged through sneakyThrow.
        try {
            super.onCreate();
            // The preferences are encrypted: keys with AES256_SIV, so a given name always maps to
            // the same stored key, and values with AES256_GCM, under a keystore-backed master key.
            MasterKey masterKey = new MasterKey.Builder(this)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
            String fileName = "encrypted_share_preferences";
            // Anything reading PreferenceHolder.preferences, including startTimer, must run after
            // this assignment.
            PreferenceHolder.preferences = EncryptedSharedPreferences.create(this, fileName, masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

            // Registering here means onEnterForeground receives ON_START for the whole process,
            // not for each activity.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

            AdInitListener adInitListener = AdInitListener.instance;
            MobileAds.initialize(this, adInitListener);

            new AppOpenManager(this);
            // Realm is initialized before the builder below, which takes the application context
            // from it.
            Realm.init(this);
            RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
            // A schema change that needs a migration wipes the local Realm file instead of failing
            // to open it.
            builder.deleteRealmIfMigrationNeeded();
            Realm.setDefaultConfiguration(builder.build());
            this.configureFirestore();

            JNIManager.Companion jniKeys = JNIManager.Companion;
            String key36 = JNIManager.key36FromJNI();
            Firebase firebase = Firebase.INSTANCE;
            // 3145728 is 3 × 1024 × 1024 bytes; the result is delivered on the main thread to
            // the category parser (JsonBytesSuccessListener.categoryParser); key37 goes to the item parser.
            Task key36Task = StorageKt.getStorage(firebase).getReference(key36).getBytes(3145728L);
            JsonBytesSuccessListener key36Listener = JsonBytesSuccessListener.categoryParser;
            Executor mainThread = TaskExecutors.MAIN_THREAD;
            key36Task.addOnSuccessListener(mainThread, key36Listener);

            String key37 = JNIManager.key37FromJNI();
            Task key37Task = StorageKt.getStorage(firebase).getReference(key37).getBytes(3145728L);
            JsonBytesSuccessListener key37Listener = JsonBytesSuccessListener.itemParser;
            key37Task.addOnSuccessListener(mainThread, key37Listener);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Runs on each process ON_START. The first call only clears skipNextForeground. Later calls
     * with a current activity build a new BillingClientImpl with this object as the purchase
     * listener, connect it with a PurchaseQueryListener, then call onAppForeground on the
     * activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onEnterForeground() {
        try {
            if (this.skipNextForeground) {
                this.skipNextForeground = false;
            } else if (this.currentActivity != null) {
                BillingClientImpl client = new BillingClientImpl(null, this, this);
                this.billingClient = client;
                client.startConnection(new PurchaseQueryListener(this));
                BaseActivity activity = this.currentActivity;
                activity.onAppForeground();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Purchase updates are not handled here.
    }

    // Rethrows any throwable without having to declare checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
