// Stand-in for Croppy's matrix helpers: copying a matrix and animating one matrix into another.
package app.crop.matrix;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MatrixUtils {

    private MatrixUtils() {
    }

    public static Matrix copy(Matrix matrix) {
        return new Matrix(matrix);
    }

    /**
     * Moves target's nine values to those of to over a short animation, changing target in place
     * and calling onUpdate after every step (the last step leaves target equal to to).
     */
    public static void animate(final Matrix target, Matrix to, final Function0<Unit> onUpdate) {
        final float[] start = new float[9];
        final float[] end = new float[9];
        final float[] current = new float[9];
        target.getValues(start);
        to.getValues(end);
        ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
        animator.setDuration(250L);
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            for (int i = 0; i < 9; i++) {
                current[i] = start[i] + (end[i] - start[i]) * fraction;
            }
            target.setValues(current);
            onUpdate.invoke();
        });
        animator.start();
    }
}
