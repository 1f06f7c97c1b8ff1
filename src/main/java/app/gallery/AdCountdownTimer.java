/*
 * A countdown that does nothing until it ends. At the end it replays the given animation on the
 * native ad's call-to-action button and starts the timer held in the activity's countDownTimer
 * field. Whenever that field holds a timer, the button keeps animating once per period.
 */
package app.gallery;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.syneno.EverlookAndroid.select_photo.GalleryListImageActivity;

/**
 * After the countdown, replays the spring animation on the ad's call-to-action button and starts
 * the picker's countdown again.
 */
public final class AdCountdownTimer extends CountDownTimer {
    public final GalleryListImageActivity activity;
    public final NativeAdView adView;
    public final Animation animation;

    public AdCountdownTimer(GalleryListImageActivity activity, NativeAdView adView, Animation animation, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.adView = adView;
        this.animation = animation;
    }

    /**
     * Nothing happens on a tick; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        View callToAction = adView.getCallToActionView();
        if (callToAction != null) {
            // Clearing first stops any run still in progress, so startAnimation replays from the
            // beginning.
            callToAction.clearAnimation();
            callToAction.startAnimation(animation);
        }
        CountDownTimer timer = activity.countDownTimer;
        // The activity's timer may be unset, and then the cycle stops here.
        if (timer != null) {
            timer.start();
        }
    }
}
