/*
 * Animator listener whose end callback only calls the adapter's empty default, so it reacts to
 * nothing.
 */
package editor.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class EmptyAnimatorListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
