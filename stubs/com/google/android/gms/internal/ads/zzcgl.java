// Stand-in for Google Mobile Ads internals: the main-thread handler (see README).
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

public final class zzcgl {
    public static final Handler b = new Handler(Looper.getMainLooper());
}
