/*
 * Animator listener that inherits every AnimatorListenerAdapter callback unchanged, and none of
 * them does anything.
 */
package app.editor.ads;

import android.animation.AnimatorListenerAdapter;

public final class FadeInListener extends AnimatorListenerAdapter{
}
