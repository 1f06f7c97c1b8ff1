/*
 * Takes a native ad loaded for the gallery screen's banner and destroys it if the activity is
 * going away. Otherwise it keeps it as the single ad in app.bitmaps.nativeAd, destroying the
 * previous one. The banner layout has no media view, so only the headline, call-to-action, icon
 * and star rating are bound. When a call-to-action exists, the button also gets a spring animation
 * and a new AdCountdownTimer stored on the activity. The finished view replaces whatever is in the
 * gallery ad container.
 */
package app.gallery

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.select_photo.GalleryListImageActivity

class GalleryAdListener(private val activity: GalleryListImageActivity) :
    NativeAd.OnNativeAdLoadedListener {

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        // An ad arriving after the activity started finishing, was destroyed or is being recreated
        // is released immediately and never stored or shown.
        if (activity.isDestroyed || activity.isFinishing || activity.isChangingConfigurations) {
            nativeAd.destroy()
            return
        }
        // Only one native ad is kept alive at a time; release the previous one.
        val currentNativeAd = app.bitmaps.nativeAd
        if (currentNativeAd != null) {
            currentNativeAd.destroy()
        }
        app.bitmaps.nativeAd = nativeAd

        // Unlike the save screen's layout, no media view is assigned, so no media content is
        // bound.
        val adView = activity.layoutInflater.inflate(R.layout.ad_unified_banner, null) as NativeAdView

        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)

        (adView.headlineView as TextView).text = nativeAd.headline

        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction

            // The animation is only set up when a call-to-action exists, since it targets that
            // button.
            val anim = AnimationUtils.loadAnimation(activity.applicationContext, R.anim.spring)
            val interpolator = SpringInterpolator(0.2, 20)
            anim.interpolator = interpolator
            adView.callToActionView.startAnimation(anim)

            // The timer is kept on the activity; each load with a call-to-action cancels that
            // timer and replaces it with a new one.
            activity.countDownTimer?.cancel()
            // The timer receives the ad view and the same animation object. Any earlier timer is
            // cancelled only on this branch.
            activity.countDownTimer = AdCountdownTimer(activity, adView, anim, 6000, 20).start()
        }

        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        // A missing icon or rating uses GONE and frees its space, while a missing call-to-action
        // above stays INVISIBLE.
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.GONE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        adView.setNativeAd(nativeAd)

        // Removing existing children first means a fresh load replaces the previous banner rather
        // than adding beside it.
        activity.findViewById<LinearLayout>(R.id.ad_container_gallery).removeAllViews()
        activity.findViewById<LinearLayout>(R.id.ad_container_gallery).addView(adView)
    }
}
