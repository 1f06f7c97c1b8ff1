// Stand-in for Croppy's gesture detector: turns touches into pinch, double-tap and scroll calls
// on a CropGestureListener (the project's CropViewTouchListener).
package app.crop.view2;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public final class CropGestureDetector {

    public interface CropGestureListener {

        void onScale(float scale, float focusX, float focusY);

        void onScaleEnd();

        void onDoubleTap(MotionEvent motionEvent);

        void onScroll(float distanceX, float distanceY);
    }

    private final ScaleGestureDetector scaleGestureDetector;
    private final GestureDetector gestureDetector;

    public CropGestureDetector(Context context, final CropGestureListener listener) {
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                listener.onScaleEnd();
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleTap(e);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A pinch also moves the focus; it is not a pan.
                if (!scaleGestureDetector.isInProgress()) {
                    listener.onScroll(distanceX, distanceY);
                }
                return true;
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
