// Stand-in for AppLovin MAX: a banner/MREC view; a plain FrameLayout whose every load fails with
// code 204 "No Fill" (see README).
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    /** Namespace of the layout attribute adUnitId (e.g. xmlns:maxads="...", maxads:adUnitId). */
    private static final String NAMESPACE = "http://schemas.applovin.com/android/1.0";

    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(Context context) {
        super(context);
        this.adUnitId = null;
    }

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.adUnitId = attrs != null ? attrs.getAttributeValue(NAMESPACE, "adUnitId") : null;
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /** No ad is ever delivered: the listener gets onAdLoadFailed on the main thread. */
    public void loadAd() {
        final MaxAdViewAdListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.onAdLoadFailed(adUnitId, new MaxError(204, "No Fill")));
        }
    }

    /** Nothing to refresh: no ad is shown. */
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }
}
