// Stand-in for Google Mobile Ads internals: the initialisation callback that completes the
// settings manager and tells its waiting listeners (see README).
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public final class zzbhu {
    private final zzbhv manager;

    public zzbhu(zzbhv manager) {
        this.manager = manager;
    }

    /** Initialisation completed. */
    public void a() {
        InitializationStatus status = new zzbhr(manager);
        List<OnInitializationCompleteListener> listeners;
        synchronized (manager.b_3) {
            manager.d = false;
            manager.e = true;
            manager.g = status;
            listeners = new ArrayList<>(manager.a);
            manager.a.clear();
        }
        for (OnInitializationCompleteListener listener : listeners) {
            listener.onInitializationComplete(status);
        }
    }
}
