package com.syneno.EverlookAndroid.common.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.syneno.EverlookAndroid.CustomApplication;

import app.editor.model.PreferenceHolder;

/**
 * Shows an app-open ad over the current screen each time the app comes to the foreground, unless
 * premium is on. An ad is loaded ahead and shown on the next return.
 */
public final class AppOpenManager implements LifecycleObserver {
    /** Placeholder ad unit id, as the editor's MREC ad uses too. */
    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

    private final CustomApplication application;
    private AppOpenAd appOpenAd;
    private boolean isShowingAd;

    public AppOpenManager(CustomApplication application) {
        this.application = application;
        // This observes the whole process, so onStart runs when the app as a whole comes back, not
        // on each activity start.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // When the preference under this key is true, nothing is loaded or shown.
        if (PreferenceHolder.preferences.getBoolean(JNIManager.key8FromJNI(), false)) {
            return;
        }
        // The first start only loads an ad; it is shown on a later start, once loading has
        // finished.
        if (appOpenAd == null) {
            fetchAd();
        } else if (!isShowingAd && application.currentActivity != null) {
            // The callback is set before show so that dismissal and failure of this ad reach it.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    appOpenAd = null;
                    isShowingAd = false;
                    // After a dismissal the next ad is loaded at once.
                    fetchAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Nothing is reloaded here; the next onStart sees null and fetches.
                    appOpenAd = null;
                    isShowingAd = false;
                }
            });
            // This is set before show, so a start that comes while the ad is up does not show it
            // again.
            isShowingAd = true;
            appOpenAd.show(application.currentActivity);
        }
    }

    private void fetchAd() {
        AppOpenAd.load(application, AD_UNIT_ID, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        appOpenAd = null;
                    }
                });
    }
}
