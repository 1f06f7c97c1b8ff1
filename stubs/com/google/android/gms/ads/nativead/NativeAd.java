// Stand-in for Google Mobile Ads: a native ad. None is ever created, as every load fails (see
// README). The one-letter methods are the names some callers use for the public ones.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public abstract class NativeAd {
    public abstract void destroy();

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract Double getStarRating();

    /** Media content. */
    public abstract MediaContent e();

    /** Same as destroy(). */
    public final void a() {
        destroy();
    }

    /** Same as getCallToAction(). */
    public final String c() {
        return getCallToAction();
    }

    /** Same as getHeadline(). */
    public final String d() {
        return getHeadline();
    }

    /** Same as getStarRating(). */
    public final Double f() {
        return getStarRating();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
