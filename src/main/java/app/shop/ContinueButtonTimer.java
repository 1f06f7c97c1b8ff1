/*
 * Countdown that does nothing on each tick; when it finishes it restarts the given animation on
 * the continue button and starts the activity's bannerTimer if one is set.
 */
package app.shop;

import android.os.CountDownTimer;
import android.view.animation.Animation;

import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.shop.ShopActivity;

public final class ContinueButtonTimer extends CountDownTimer {
    public final ShopActivity activity;
    public final Animation animation;

   public ContinueButtonTimer(ShopActivity activity,Animation animation,long millisInFuture,long countDownInterval) {
        super(millisInFuture, countDownInterval);


        this.activity=activity;
        this.animation=animation;
    }

    @Override
    public void onFinish() {
        try {
            // Clearing first drops any running animation so startAnimation begins from the start.
            activity.findCachedView(R.id.btn_continue_rl).clearAnimation();
            activity.findCachedView(R.id.btn_continue_rl).startAnimation(animation);
            // Read at finish time, so a banner timer assigned after this timer was created is
            // still started.
            CountDownTimer bannerTimer=activity.bannerTimer;
            if (bannerTimer != null) {
                bannerTimer.start();
            }

        } catch (Exception e){
            // An Exception from the view lookup or animation calls is logged here instead of
            // escaping the timer callback.
            timber.log.Timber.e("Error: "+e);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

}
