package com.syneno.EverlookAndroid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.RemoteException;
import android.security.keystore.KeyGenParameterSpec;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;
import androidx.security.crypto.MasterKeys;

import app.common.core.AcknowledgeListener;
import app.common.core.BillingStateListener;
import editor.panel.BaseActivity;
import app.common.core.base.util.PreferenceStore;
import app.common.core.base.util.PurchaseSecurity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzbex;
import com.google.android.gms.internal.ads.zzbhq;
import com.google.android.gms.internal.ads.zzbhr;
import com.google.android.gms.internal.ads.zzbhu;
import com.google.android.gms.internal.ads.zzbhv;
import com.google.android.gms.internal.ads.zzbip;
import com.google.android.gms.internal.ads.zzbjf;
import com.google.android.gms.internal.ads.zzbjn;
import com.google.android.gms.internal.ads.zzbva;
import com.google.android.gms.internal.ads.zzbve;
import com.google.android.gms.internal.ads.zzcgl;
import com.google.android.gms.internal.clearcut.zzga;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.zzu;
import com.google.crypto.tink.Aead;
import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.Registry;
import com.google.crypto.tink.config.TinkConfig;
import com.google.crypto.tink.daead.AesSivKeyManager;
import com.google.crypto.tink.daead.DeterministicAeadConfig;
import com.google.crypto.tink.daead.DeterministicAeadWrapper;
import com.google.crypto.tink.hybrid.HybridConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.prf.HkdfPrfKeyManager;
import com.google.crypto.tink.prf.PrfConfig;
import com.google.crypto.tink.prf.PrfSetWrapper;
import com.google.crypto.tink.proto.RegistryConfig;
import com.google.crypto.tink.signature.SignatureConfig;
import com.google.crypto.tink.streamingaead.StreamingAeadConfig;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.FirestoreMultiDbComponent;
import com.google.firebase.firestore.util.Preconditions;
import com.google.firebase.ktx.Firebase;
import com.syneno.EverlookAndroid.common.util.AppOpenManager;
import com.syneno.EverlookAndroid.common.util.JNIManager;

import io.realm.BaseRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.ProviderException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import javax.crypto.KeyGenerator;

import unnamed.DownloadListener;

public final class CustomApplication extends Application implements LifecycleObserver, PurchasesUpdatedListener {
    public BillingClient billingClient;
    public BaseActivity currentActivity;
    public boolean skipNextForeground;
    public CountDownTimer timer;
    public boolean timerExpired;
    public static CustomApplication instance = null;

    public CustomApplication() {
        // Starts true so the first ON_START after process launch is consumed without touching
        // billing; only later returns to the foreground reconnect and call onAppForeground.
        this.skipNextForeground = true;
        instance = this;
        // True means no countdown is running; startTimer sets it false and only onFinish sets it
        // back.
        this.timerExpired = true;
    }

    /**
     * Throws when the token is null; billingClient must already have been assigned by
     * onEnterForeground.
     */
    public static final void acknowledgePurchase(CustomApplication application, Purchase purchase) {
        String purchaseToken = purchase.getPurchaseToken();
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        AcknowledgePurchaseParams acknowledgePurchaseParams = new AcknowledgePurchaseParams();
        acknowledgePurchaseParams.a = purchaseToken;

        BillingClient billingClient = application.billingClient;
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, AcknowledgeListener.instance);
    }

    /**
     * Exceptions from verification are rethrown unchecked.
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

    public final void configureFirestore() {
        FirebaseFirestoreSettings.Builder builder = new FirebaseFirestoreSettings.Builder();
        builder.persistenceEnabled = true;
        // -1 is Firestore's unlimited cache size.
        builder.cacheSizeBytes = -1L;
        FirebaseFirestoreSettings settings = builder.build();
        FirebaseApp app = FirebaseApp.getInstance();
        Preconditions.checkNotNull(app, "Provided FirebaseApp must not be null.");
        app.checkNotDeleted();
        FirestoreMultiDbComponent component = app.componentRuntime.get(FirestoreMultiDbComponent.class);
        Preconditions.checkNotNull(component, "Firestore component is not present.");
        FirebaseFirestore firestore;
        // Locking the component ensures a single "(default)" instance even if this runs
        // concurrently.
        synchronized (component) {
            firestore = component.instances.get("(default)");
            if (firestore == null) {
                firestore = FirebaseFirestore.newInstance(component.context, component.app, component.authProvider,
                        "(default)", component, component.metadataProvider);
                component.instances.put("(default)", firestore);
            }
        }
        synchronized (firestore.b) {
            Preconditions.checkNotNull(settings, "Provided settings must not be null.");
            firestore.e = settings;
        }
    }

    public final void startTimer() {
        this.timerExpired = false;
        // The timer is built once, so the stored timeout is read only on the first call; later
        // calls restart the same countdown.
        if (this.timer == null) {
            SharedPreferences preferences = PreferenceStore.preferences;
            JNIManager.Companion jniKeys = JNIManager.Companion;
            // The stored value is in seconds, 45 by default: 45 × 1000 = 45,000 ms.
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
        try {
            super.onCreate();
            getApplicationContext();
            MasterKey masterKey;
            // From API 23 the master key is backed by a generated keystore key; on older versions
            // MasterKey is built without a spec.
            if (Build.VERSION.SDK_INT >= 23) {

                // Purpose 3 is PURPOSE_ENCRYPT (1) | PURPOSE_DECRYPT (2), the value the purposes
                // check below demands.
                KeyGenParameterSpec spec = (new KeyGenParameterSpec.Builder("_androidx_security_master_key_", 3)).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).build();
                if (spec == null) throw new NullPointerException("KeyGenParameterSpec was null after build() check");

                int masterKeysValue = MasterKeys.a;
                // These checks reject any spec other than a 256-bit GCM, NoPadding,
                // encrypt-and-decrypt key; a mismatch throws and onCreate fails.
                if (spec.getKeySize() != 256) {
                    throw new IllegalArgumentException(new StringBuilder("invalid key size, want 256 bits got ")
                            .append(spec.getKeySize()).append(" bits").toString());
                }
                if (!Arrays.equals(spec.getBlockModes(), new String[]{"GCM"})) {
                    throw new IllegalArgumentException(new StringBuilder("invalid block mode, want GCM got ")
                            .append(Arrays.toString(spec.getBlockModes())).toString());
                }
                if (spec.getPurposes() != 3) {
                    throw new IllegalArgumentException(new StringBuilder("invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got ")
                            .append(spec.getPurposes()).toString());
                }
                if (!Arrays.equals(spec.getEncryptionPaddings(), new String[]{"NoPadding"})) {
                    throw new IllegalArgumentException(new StringBuilder("invalid padding mode, want NoPadding got ")
                            .append(Arrays.toString(spec.getEncryptionPaddings())).toString());
                }
                // Authentication-bound keys are accepted only with a validity window of at least
                // one second.
                if (spec.isUserAuthenticationRequired() && spec.getUserAuthenticationValidityDurationSeconds() < 1) {
                    throw new IllegalArgumentException("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)");
                }
                String keystoreAlias = spec.getKeystoreAlias();
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                // The key is generated only when the alias is absent; reusing an existing key
                // keeps keysets wrapped by it, and the preferences they protect, readable across
                // launches.
                if (!keyStore.containsAlias(keystoreAlias)) {
                    try {
                        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                        keyGenerator.init(spec);
                        keyGenerator.generateKey();
                    } catch (ProviderException e) {
                        // Key generation failures surface as a checked GeneralSecurityException.
                        throw new GeneralSecurityException(e.getMessage(), e);
                    }
                }

                masterKey = new MasterKey(spec.getKeystoreAlias(), spec);
            } else {
                masterKey = new MasterKey("_androidx_security_master_key_", null);
            }

            EncryptedSharedPreferences.PrefKeyEncryptionScheme keyScheme = EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV;
            EncryptedSharedPreferences.PrefValueEncryptionScheme valueScheme = EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM;
            String keyAlias = masterKey.mKeyAlias;
            int tinkConfig = TinkConfig.a;
            RegistryConfig deterministicAeadConfig = DeterministicAeadConfig.a;
            // Tink key managers and wrappers are registered before the keysets are built and
            // getPrimitive is called below.
            Registry.registerKeyManager(new AesSivKeyManager(), true);
            Registry.registerPrimitiveWrapper(new DeterministicAeadWrapper());
            HybridConfig.register();
            int prfConfig = PrfConfig.a;
            Registry.registerKeyManager(new HkdfPrfKeyManager(), true);
            Registry.registerPrimitiveWrapper(new PrfSetWrapper());
            SignatureConfig.register();
            StreamingAeadConfig.register();

            String fileName = "encrypted_share_preferences";
            Context applicationContext = getApplicationContext();

            AndroidKeysetManager.Builder keyBuilder = new AndroidKeysetManager.Builder();
            // Preference names use deterministic AES256_SIV, so a given name always encrypts to
            // the same stored key and can be looked up; values use AES256_GCM.
            keyBuilder.f = keyScheme.a;
            // Both keysets live in the same file as the encrypted preferences under fixed names;
            // renaming either leaves existing entries undecryptable.
            keyBuilder.withSharedPref(applicationContext, "__androidx_security_crypto_encrypted_prefs_key_keyset__",
                    fileName);
            // Each keyset is wrapped by the keystore key under keyAlias, so deleting that key
            // makes both keysets unreadable.
            keyBuilder.withMasterKeyUri("android-keystore://" + keyAlias);
            AndroidKeysetManager keyManager = keyBuilder.build();
            KeysetHandle keyHandle;
            synchronized (keyManager) {
                keyHandle = keyManager.keysetManager.getKeysetHandle();
            }

            AndroidKeysetManager.Builder valueBuilder = new AndroidKeysetManager.Builder();
            valueBuilder.f = valueScheme.a;
            valueBuilder.withSharedPref(applicationContext, "__androidx_security_crypto_encrypted_prefs_value_keyset__",
                    fileName);
            valueBuilder.withMasterKeyUri("android-keystore://" + keyAlias);
            AndroidKeysetManager valueManager = valueBuilder.build();
            KeysetHandle valueHandle;
            synchronized (valueManager) {
                valueHandle = valueManager.keysetManager.getKeysetHandle();
            }

            DeterministicAead deterministicAead = keyHandle.getPrimitive(DeterministicAead.class);
            Aead aead = valueHandle.getPrimitive(Aead.class);

            // Replaces the shared store; anything reading PreferenceStore.preferences, including
            // startTimer, must run after this assignment.
            PreferenceStore.preferences =
                    new EncryptedSharedPreferences(fileName, keyAlias, applicationContext.getSharedPreferences(fileName, 0), aead, deterministicAead);

            ProcessLifecycleOwner processOwner = ProcessLifecycleOwner.sInstance;
            // Registration makes onEnterForeground run on each process ON_START.
            processOwner.mRegistry.addObserver(this);

            AdInitListener adInitListener = AdInitListener.instance;
            zzbhv settingManager = zzbhv.a();
            Object lock;
            lock = settingManager.b_3;
            // When d is already set the listener is only queued; when e is set, c() runs instead;
            // otherwise d is set before setup, so a repeated call only queues.
            synchronized (lock) {
                if (settingManager.d) {
                    zzbhv.a().a.add(adInitListener);
                } else if (settingManager.e) {
                    settingManager.c();
                } else {
                    settingManager.d = true;
                    zzbhv.a().a.add(adInitListener);
                    try {
                        if (zzbva.b == null) {
                            zzbva.b = new zzbva();
                        }

                        zzbva.b.a(this, null);
                        settingManager.d(this);
                        settingManager.c.i4(new zzbhu(settingManager));
                        settingManager.c.C4(new zzbve());
                        settingManager.c.x();
                        settingManager.c.E1(null, new ObjectWrapper<>(null));
                        RequestConfiguration requestConfiguration = settingManager.f;
                        // The request configuration is pushed only when a or b differs from -1.
                        if (requestConfiguration.a != -1 || requestConfiguration.b != -1) {
                            try {
                                settingManager.c.E4(new zzbip(requestConfiguration));
                            } catch (RemoteException e) {
                                // A failure here is logged and setup continues.
                                m.u.b.C3("Unable to set request configuration parcel.", e);
                            }
                        }

                        zzbjn.a(this);
                        zzbjf<Boolean> i3 = zzbjn.i3;
                        if (!zzbex.d.c.a(i3).booleanValue() && !settingManager.b().endsWith("0")) {
                            m.u.b.w3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                            settingManager.g = new zzbhr(settingManager);
                            zzcgl.b.post(new zzbhq(settingManager, adInitListener));
                        }

                    } catch (RemoteException e) {
                        // A RemoteException during setup is logged and onCreate goes on to the
                        // remaining steps.
                        m.u.b.S3("MobileAdsSettingManager initialization failed", e);
                    }
                }
            }

            new AppOpenManager(this);
            Object realmLock = Realm.defaultConfigurationLock;
            // Realm is initialized before the builder below, which is given
            // BaseRealm.applicationContext.
            synchronized (Realm.class) {
                Realm.initializeRealm(this, "");
            }
            RealmConfiguration.Builder builder = new RealmConfiguration.Builder(BaseRealm.applicationContext);
            builder.c_3 = true;
            Realm.setDefaultConfiguration(builder.build());
            this.configureFirestore();

            JNIManager.Companion jniKeys = JNIManager.Companion;
            String key36 = JNIManager.key36FromJNI();
            Firebase firebase = Firebase.INSTANCE;
            // 3145728 is 3 × 1024 × 1024 bytes; the result is delivered on the main thread to
            // DownloadListener.forKey36.
            Task key36Task = zzga.b(firebase).e(key36).a(3145728L);
            DownloadListener key36Listener = DownloadListener.forKey36;
            zzu key36Download = (zzu) key36Task;
            Executor mainThread = TaskExecutors.MAIN_THREAD;
            key36Download.h(mainThread, key36Listener);

            String key37 = JNIManager.key37FromJNI();
            Task key37Task = zzga.b(firebase).e(key37).a(3145728L);
            DownloadListener key37Listener = DownloadListener.forKey37;
            zzu key37Download = (zzu) key37Task;
            key37Download.h(mainThread, key37Listener);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onEnterForeground() {
        try {
            if (this.skipNextForeground) {
                this.skipNextForeground = false;
            } else if (this.currentActivity != null) {
                BillingClientImpl client = new BillingClientImpl(null, this, this);
                this.billingClient = client;
                client.startConnection(new BillingStateListener(this));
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
        // The cast is erased at runtime, so the original throwable propagates unchanged, checked
        // or not; the return type lets callers write "throw sneakyThrow(...)" so the compiler
        // treats the path as ending.
        throw (T) thrown;
    }
}
