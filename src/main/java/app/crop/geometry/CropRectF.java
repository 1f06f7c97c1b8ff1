/*
 * A RectF subtype adding no members, so it behaves exactly as RectF.
 */
package app.crop.geometry;

import android.graphics.RectF;

public final class CropRectF extends RectF {

}
