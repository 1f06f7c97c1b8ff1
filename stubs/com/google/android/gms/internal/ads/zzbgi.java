// Stand-in for Google Mobile Ads internals: the ads service the settings manager talks to. It
// completes initialisation at once, on the main thread (see README).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class zzbgi {
    private zzbhu initializationCallback;
    private zzbip requestConfiguration;

    /** Sets the callback told when initialisation completes. */
    public void i4(zzbhu callback) throws RemoteException {
        this.initializationCallback = callback;
    }

    /** Sets the mediation adapter creator; the stand-in has no adapters. */
    public void C4(zzbve adapterCreator) throws RemoteException {
    }

    /** Starts initialisation; it completes on the main thread. */
    public void x() throws RemoteException {
        final zzbhu callback = initializationCallback;
        if (callback != null) {
            zzcgl.b.post(callback::a);
        }
    }

    public void E1(String appId, IObjectWrapper context) throws RemoteException {
    }

    /** Stores the request configuration. */
    public void E4(zzbip requestConfiguration) throws RemoteException {
        this.requestConfiguration = requestConfiguration;
    }
}
