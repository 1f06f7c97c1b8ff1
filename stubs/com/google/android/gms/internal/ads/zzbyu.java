// Stand-in for Google Mobile Ads internals: a native ad image with its drawable field (see README).
package com.google.android.gms.internal.ads;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.nativead.NativeAd;

public final class zzbyu extends NativeAd.Image {
    /** The drawable. */
    public Drawable b_3;

    @Override
    public Drawable getDrawable() {
        return b_3;
    }
}
