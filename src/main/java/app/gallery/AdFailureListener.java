package app.gallery;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.log.Logger;

/**
 * Native ad events; a failed load is only logged, and the ad container stays as it is.
 */
public final class AdFailureListener extends AdListener {
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Other AdListener events keep the base class's empty handling.
        Logger.log("Native ad failed to load: " + error);
    }
}
