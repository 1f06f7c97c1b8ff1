/*
 * Listens to a MAX interstitial ad for the editor activity. Load success and load failure are only
 * logged. When the shown ad is hidden, the activity is first told the interstitial was dismissed
 * and is then asked to load another, so a new ad is prepared after each display.
 */
package app.editor.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.syneno.EverlookAndroid.editor.EditorActivity;

import app.log.Logger;

public final class MaxInterstitialListener implements MaxAdListener {
    public final EditorActivity activity;

    public MaxInterstitialListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Logger.debug("qktest: Interstitial Max loaded");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Logger.debug("qktest: Interstitial Max load fail");
    }


    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // The dismissal is handled before the next load starts.
        activity.onInterstitialDismissed();
        activity.loadMaxInterstitial();
    }


}
