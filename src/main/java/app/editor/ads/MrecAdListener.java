/*
 * Switches between an MREC ad container and a get-premium view in the editor activity, depending
 * on whether the MREC ad loaded. Success shows the container, starts auto-refresh on the
 * activity's mrecAdView and hides the premium view. Failure stops auto-refresh, hides the
 * container and shows the premium view. The other callbacks do nothing.
 */
package app.editor.ads;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.editor.EditorActivity;

import app.bitmaps.GraphicsExtensionsKt;

public final class MrecAdListener implements  MaxAdViewAdListener {
    public final EditorActivity activity;

    public MrecAdListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        FrameLayout mrecContainer = (FrameLayout)activity.findCachedView(R.id.mrec_ad_view);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mrecContainer,"mrec_ad_view");
        GraphicsExtensionsKt.makeVisible(mrecContainer);
        // mrecAdView is an activity field that may be null. In that case the visibility changes
        // still happen, but refresh is not touched.
        if (activity.mrecAdView != null) {
            activity.mrecAdView.startAutoRefresh();
        }
        ConstraintLayout premiumView = (ConstraintLayout)activity.findCachedView(R.id.view_get_premium);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(premiumView,"view_get_premium");
        // Hiding the premium view leaves only one of the two views on screen at a time.
        GraphicsExtensionsKt.makeGone(premiumView);
    }


    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Refresh is stopped before the container is hidden, so no reloads run for a gone view.
        if (activity.mrecAdView != null) {
            activity.mrecAdView.stopAutoRefresh();
        }
        FrameLayout mrecContainer = (FrameLayout)activity.findCachedView(R.id.mrec_ad_view);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mrecContainer,"mrec_ad_view");
        GraphicsExtensionsKt.makeGone(mrecContainer);
        ConstraintLayout premiumView = (ConstraintLayout)activity.findCachedView(R.id.view_get_premium);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(premiumView,"view_get_premium");
        GraphicsExtensionsKt.makeVisible(premiumView);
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
