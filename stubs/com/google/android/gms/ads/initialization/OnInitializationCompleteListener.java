// Stand-in for Google Mobile Ads: told when ads initialisation completes (see README).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
