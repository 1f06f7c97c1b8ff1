// Stand-in for ML Kit: a contour of a detected face, as a list of points (see README). The
// constants are the contour types the app asks for.
package com.google.mlkit.vision.face;

import android.graphics.PointF;

import java.util.List;

public class FaceContour {
    public static final int FACE = 1;
    public static final int LEFT_EYE = 6;
    public static final int RIGHT_EYE = 7;
    public static final int UPPER_LIP_BOTTOM = 9;
    public static final int NOSE_BRIDGE = 12;
    public static final int NOSE_BOTTOM = 13;

    final int type;
    private final List<PointF> points;

    public FaceContour(int type, List<PointF> points) {
        this.type = type;
        this.points = points;
    }

    public List<PointF> getPoints() {
        return points;
    }
}
