/*
 * Keeps the four corners of a polygon as x and y arrays and answers whether a point lies inside by
 * ray casting.
 */
package app.beard.editor;

import app.util.CommonUtils;
import kotlin.jvm.internal.Intrinsics;

//point-in-polygon test for a four-corner polygon
public final class QuadrilateralBounds {
    public float[] polyX;
    public float[] polyY;

    /**
     * Stores the arrays themselves, so later writes to them change the test; each array needs at
     * least four entries.
     */
    public final void setCorners(float[] polyX, float[] polyY) {
        Intrinsics.checkNotNullParameter(polyX, "polyX");
        Intrinsics.checkNotNullParameter(polyY, "polyY");
        this.polyX = polyX;
        this.polyY = polyY;
    }

    /**
     * Even-odd test; returns false until setCorners has been called.
     */
    public final boolean containsPoint(float x, float y) {
        if (this.polyX != null && this.polyY != null) {
            boolean inside = false;
            // Starting at 3 makes the first edge run from the last corner to the first, which
            // closes the polygon.
            int previousIndex = 3;

            // ray casting: toggle for every edge crossed left of the point
            for (int index = 0; index < 4; previousIndex = index++) {
                float[] polyY = this.polyY;
                // Half-open test: one end strictly below y and the other at or above it, so a
                // vertex exactly at y is counted once, and horizontal edges, where the ratio below
                // would divide by zero, are skipped.
                if ((polyY[index] < y && polyY[previousIndex] >= y) || (polyY[previousIndex] < y && polyY[index] >= y)) {
                    float[] polyX = this.polyX;
                    float startX = polyX[index];
                    float ratio = (y - polyY[index]) / (polyY[previousIndex] - polyY[index]);
                    if (CommonUtils.interpolate(polyX[previousIndex], polyX[index], ratio, startX) < x) {
                        inside ^= true;
                    }
                }
            }

            return inside;
        } else {
            return false;
        }
    }
}
