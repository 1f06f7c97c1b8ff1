/*
 * Reacts to a MAX banner ad view's load results by switching which of two editor-activity views is
 * shown. A successful load shows the banner, starts its auto-refresh, hides the other container
 * and sets the activity's stopShowingBannerForever flag to true. A failed load does the reverse
 * and sets the flag to false. Every other callback does nothing.
 */
package app.editor.ads;

import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.editor.EditorActivity;

import app.bitmaps.GraphicsExtensionsKt;

import app.log.Logger;

public final class BannerAdListener implements  MaxAdViewAdListener {
    public final EditorActivity activity;

    public BannerAdListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Logger.debug("qktest3: BANNER LOAD SUCCEED");
        MaxAdView bannerView = (MaxAdView)activity.findCachedView(R.id.banner_ad_view_max);
        // checkNotNullExpressionValue throws a NullPointerException naming the view if the lookup
        // returned null, so a missing view fails here rather than inside makeVisible.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bannerView,"banner_ad_view_max");
        GraphicsExtensionsKt.makeVisible(bannerView);
        ((MaxAdView) activity.findCachedView(R.id.banner_ad_view_max)).startAutoRefresh();
        LinearLayout bannerContainer = (LinearLayout)activity.findCachedView(R.id.ad_view_editor_activity_container);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bannerContainer,"ad_view_editor_activity_container");
        GraphicsExtensionsKt.makeGone(bannerContainer);
        // Because onAdLoadFailed sets this back to false, the flag reflects the most recent load
        // result, not a permanent state.
        activity.stopShowingBannerForever = true;
    }


    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Logger.debug("qktest3: BANNER LOAD FAIL: " + error);
        ((MaxAdView) activity.findCachedView(R.id.banner_ad_view_max)).stopAutoRefresh();
        MaxAdView bannerView = (MaxAdView)activity.findCachedView(R.id.banner_ad_view_max);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bannerView,"banner_ad_view_max");
        GraphicsExtensionsKt.makeGone(bannerView);
        GraphicsExtensionsKt.makeVisible((LinearLayout) activity.findCachedView(R.id.ad_view_editor_activity_container));
        activity.stopShowingBannerForever = false;
    }



    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }

}
