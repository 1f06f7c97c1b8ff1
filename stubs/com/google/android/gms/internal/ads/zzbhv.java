// Stand-in for Google Mobile Ads internals: the ads settings manager behind MobileAds, with the
// fields and methods the app's inlined initialisation reaches (see README).
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public final class zzbhv {
    private static final zzbhv instance = new zzbhv();

    /** Lock for the fields below. */
    public final Object b_3 = new Object();
    /** Listeners waiting for initialisation to complete. */
    public final List<OnInitializationCompleteListener> a = new ArrayList<>();
    /** The ads service, created by d(Context). */
    public zzbgi c;
    /** Initialisation is in progress. */
    public boolean d;
    /** Initialisation has completed. */
    public boolean e;
    /** The request configuration. */
    public RequestConfiguration f = new RequestConfiguration(-1, -1, null, new ArrayList<>());
    /** The initialisation status, once known. */
    public InitializationStatus g;

    public static zzbhv a() {
        return instance;
    }

    /** SDK version string. */
    public String b() {
        return "stand-in";
    }

    /** The initialisation status. */
    public InitializationStatus c() {
        return g;
    }

    /** Creates the ads service if there is none yet. */
    public void d(Context context) {
        if (c == null) {
            c = new zzbgi();
        }
    }
}
