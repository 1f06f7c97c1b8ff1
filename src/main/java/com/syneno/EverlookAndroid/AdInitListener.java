/*
 * Receives the ads SDK's initialization callback through one shared instance, which
 * CustomApplication passes to MobileAds.initialize; the status is ignored.
 */
package com.syneno.EverlookAndroid;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener {
    public static final AdInitListener instance = new AdInitListener();

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        // Nothing to do once the ads SDK is initialized.
    }
}
