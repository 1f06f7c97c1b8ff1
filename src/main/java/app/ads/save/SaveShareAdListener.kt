/*
 * Takes a native ad loaded for the save-and-share screen and discards it if the activity is going
 * away. Otherwise it destroys the previous ad and stores the new one in the shared
 * app.bitmaps.nativeAd slot. It then inflates a NativeAdView and binds media, headline,
 * call-to-action, icon and star rating to it, hiding any optional part the ad lacks. Finally it
 * swaps the view into the screen's ad frame.
 */
package app.ads.save

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.save_and_share.SaveAndShareActivity

class SaveShareAdListener(private val activity: SaveAndShareActivity) :
    NativeAd.OnNativeAdLoadedListener {

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        // An ad that arrives while the activity is finishing, destroyed or being recreated is
        // destroyed at once, so it is neither shown nor kept in the shared slot.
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

        // The view is inflated without a parent and only gets one when it is added to the frame at
        // the end.
        val adView = activity.layoutInflater
            .inflate(R.layout.ad_unified_save_screen, null) as NativeAdView

        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)

        (adView.headlineView as TextView).text = nativeAd.headline
        adView.mediaView.setMediaContent(nativeAd.mediaContent)
        adView.mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER)

        // A missing call-to-action uses INVISIBLE, so the button keeps its space, while a missing
        // icon or rating below uses GONE and collapses.
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.GONE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        // This is called after every asset view has been assigned and filled.
        adView.setNativeAd(nativeAd)

        // Clearing the frame first means a repeated load replaces the old ad view instead of
        // stacking a second one.
        activity.findViewById<FrameLayout>(R.id.ad_native_frame_save_screen).removeAllViews()
        activity.findViewById<FrameLayout>(R.id.ad_native_frame_save_screen).addView(adView)
    }
}
