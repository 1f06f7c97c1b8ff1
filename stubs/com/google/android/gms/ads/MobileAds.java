// Stand-in for Google Mobile Ads' MobileAds (see README): initialising completes at once, on the
// main thread, with no adapters; the global request configuration is kept.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public final class MobileAds {
    private static final Object lock = new Object();
    /** Listeners waiting for initialisation to complete. */
    private static final List<OnInitializationCompleteListener> listeners = new ArrayList<>();
    private static boolean initializing;
    private static boolean initialized;
    private static InitializationStatus initializationStatus;
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    /**
     * Starts initialising once; it completes on the main thread. A listener given while it runs
     * waits for it; one given after it completed is told at once.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        InitializationStatus status;
        synchronized (lock) {
            if (initializing) {
                if (listener != null) {
                    listeners.add(listener);
                }
                return;
            }
            if (!initialized) {
                initializing = true;
                if (listener != null) {
                    listeners.add(listener);
                }
                new Handler(Looper.getMainLooper()).post(MobileAds::completeInitialization);
                return;
            }
            status = initializationStatus;
        }
        if (listener != null) {
            listener.onInitializationComplete(status);
        }
    }

    public static RequestConfiguration getRequestConfiguration() {
        synchronized (lock) {
            return requestConfiguration;
        }
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("Null passed to setRequestConfiguration.");
        }
        synchronized (lock) {
            requestConfiguration = configuration;
        }
    }

    private static void completeInitialization() {
        InitializationStatus status = new InitializationStatus() {
        };
        List<OnInitializationCompleteListener> waiting;
        synchronized (lock) {
            initializing = false;
            initialized = true;
            initializationStatus = status;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnInitializationCompleteListener listener : waiting) {
            listener.onInitializationComplete(status);
        }
    }
}
