// Stand-in for Google Mobile Ads: ad load events; with the stand-in only failures arrive (see README).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
