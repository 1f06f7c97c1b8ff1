// Stand-in for ML Kit: a landmark of a detected face (see README). The constants are the landmark
// types the app asks for.
package com.google.mlkit.vision.face;

import android.graphics.PointF;

public class FaceLandmark {
    public static final int LEFT_EAR = 3;
    public static final int RIGHT_EAR = 9;

    final int type;
    private final PointF position;

    public FaceLandmark(int type, PointF position) {
        this.type = type;
        this.position = position;
    }

    public PointF getPosition() {
        return position;
    }
}
