// Stand-in for Google Mobile Ads internals: the mediation initialiser; there are no adapters to
// start (see README).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzbva {
    /** Shared instance, created by the caller. */
    public static zzbva b;

    public void a(Context context, String appId) {
    }
}
