// Stand-in for ML Kit: a detected face. The face detection stand-in finds none, so nothing in the
// app creates one (see README).
package com.google.mlkit.vision.face;

import java.util.List;

public class Face {
    private final List<FaceContour> contours;
    private final List<FaceLandmark> landmarks;
    private final float headEulerAngleX;
    private final float headEulerAngleY;
    private final float headEulerAngleZ;

    public Face(List<FaceContour> contours, List<FaceLandmark> landmarks, float headEulerAngleX, float headEulerAngleY, float headEulerAngleZ) {
        this.contours = contours;
        this.landmarks = landmarks;
        this.headEulerAngleX = headEulerAngleX;
        this.headEulerAngleY = headEulerAngleY;
        this.headEulerAngleZ = headEulerAngleZ;
    }

    /** The contour of that FaceContour type, or null. */
    public FaceContour getContour(int contourType) {
        for (FaceContour contour : contours) {
            if (contour.type == contourType) {
                return contour;
            }
        }
        return null;
    }

    /** The landmark of that FaceLandmark type, or null. */
    public FaceLandmark getLandmark(int landmarkType) {
        for (FaceLandmark landmark : landmarks) {
            if (landmark.type == landmarkType) {
                return landmark;
            }
        }
        return null;
    }

    public float getHeadEulerAngleX() {
        return headEulerAngleX;
    }

    public float getHeadEulerAngleY() {
        return headEulerAngleY;
    }

    public float getHeadEulerAngleZ() {
        return headEulerAngleZ;
    }
}
