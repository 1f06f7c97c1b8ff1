/*
 * Gives the diagonal length of a RectF via Math.hypot; a 3 by 4 rect yields 5.
 */
package app.crop;

import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

public final class RectHypotenuseKt {

    public static final float getHypotenuse(RectF rect) {
        Intrinsics.checkNotNullParameter(rect, "$this$getHypotenus");
        return (float) Math.hypot(rect.height(), rect.width());
    }
}
