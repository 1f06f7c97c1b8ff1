// Stand-in for Google Mobile Ads internals: tells one listener the manager's initialisation
// status (see README).
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class zzbhq implements Runnable {
    private final zzbhv manager;
    private final OnInitializationCompleteListener listener;

    public zzbhq(zzbhv manager, OnInitializationCompleteListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onInitializationComplete(manager.g);
    }
}
