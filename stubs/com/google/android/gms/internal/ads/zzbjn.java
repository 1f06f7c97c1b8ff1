// Stand-in for Google Mobile Ads internals: the feature flags the app's inlined initialisation
// reads (see README).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzbjn {
    /** Initialisation through the ads service is available: on. */
    public static final zzbjf<Boolean> i3 = new zzbjf<>(Boolean.TRUE);

    /** Loads the flags; the stand-in's flags are fixed. */
    public static void a(Context context) {
    }
}
