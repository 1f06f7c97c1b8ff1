/*
 * Animator listener that adds nothing: its end callback just runs the adapter's empty default.
 */
package editor.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class IdleAnimatorListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
