// Stand-in for Google Mobile Ads internals: the native ad class callers cast to for the icon
// field; never created, as every load fails (see README).
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nativead.NativeAd;

public abstract class zzbyv extends NativeAd {
    /** The icon, or null. */
    public zzbyu c;

    @Override
    public NativeAd.Image getIcon() {
        return c;
    }
}
