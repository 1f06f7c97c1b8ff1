package app.editor.ads;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.editor.EditorActivity;

import app.bitmaps.GraphicsExtensionsKt;

/**
 * Keeps view_get_premium and the MREC slot mutually exclusive: a load shows the ad and hides it, a
 * failure does the reverse.
 */
public final class MrecAdListener implements  MaxAdViewAdListener {
    public final EditorActivity activity;

    public MrecAdListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        FrameLayout mrec_ad_view = (FrameLayout)activity.findCachedView(R.id.mrec_ad_view);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mrec_ad_view,"mrec_ad_view");
        GraphicsExtensionsKt.makeVisible(mrec_ad_view);
        // mrecAdView can be null here. In that case only auto-refresh is skipped, and the
        // visibility swap still happens.
        if (activity.mrecAdView != null) {
            activity.mrecAdView.startAutoRefresh();
        }
        ConstraintLayout view_get_premium = (ConstraintLayout)activity.findCachedView(R.id.view_get_premium);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view_get_premium,"view_get_premium");
        GraphicsExtensionsKt.makeGone(view_get_premium);
    }


    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // The null check matches onAdLoaded. Refresh stops first, and then the premium view takes
        // the MREC slot's place.
        if (activity.mrecAdView != null) {
            activity.mrecAdView.stopAutoRefresh();
        }
        FrameLayout mrec_ad_view = (FrameLayout)activity.findCachedView(R.id.mrec_ad_view);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mrec_ad_view,"mrec_ad_view");
        GraphicsExtensionsKt.makeGone(mrec_ad_view);
        ConstraintLayout view_get_premium = (ConstraintLayout)activity.findCachedView(R.id.view_get_premium);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view_get_premium,"view_get_premium");
        GraphicsExtensionsKt.makeVisible(view_get_premium);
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
