/*
 * When the animation it is attached to ends, hides the fragment's reshape button through
 * makeInvisible. A cancelled animation also gets onAnimationEnd, so the button is hidden then too.
 */
package editor.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.bitmaps.GraphicsExtensionsKt;

public final class HideReshapeOnAnimationEndListener extends AnimatorListenerAdapter {
    public final ResourcePanelFragment owner;

    public HideReshapeOnAnimationEndListener(ResourcePanelFragment fragment) {
        this.owner = fragment;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        GraphicsExtensionsKt.makeInvisible(this.owner.getReshapeButton());
    }
}
