// Stand-in for AppLovin MAX: an interstitial whose every load fails with code 204 "No Fill", so it
// is never ready (see README).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** No ad is ever delivered: the listener gets onAdLoadFailed on the main thread. */
    public void loadAd() {
        final MaxAdListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.onAdLoadFailed(adUnitId, new MaxError(204, "No Fill")));
        }
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
        Log.w("AppLovinSdk", "showAd: no interstitial is ready for " + adUnitId);
    }
}
