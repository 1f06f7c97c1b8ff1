/*
 * Resizes the round area_view by dragging the icon_drag handle. ACTION_DOWN records the centre,
 * offsets, start distance and start scale; each ACTION_MOVE sets the area's scale to the distance
 * ratio, puts the handle back on the scaled circle and stores the scale in deformScale. ACTION_UP
 * asks the main image view for its rendered bitmap and hands it to MusclesRestoreCallback, which
 * shows it and rebuilds the deform filter. The fields carry state from the down event to later
 * moves.
 */
package app.editor.body;

import android.view.MotionEvent;
import android.view.View;

import com.syneno.EverlookAndroid.R;

import org.wysaid.view.ImageGLSurfaceView;

import kotlin.jvm.internal.Intrinsics;

/*
 * Scales the round area view by dragging its handle; the handle is kept on the
 * circle's edge at 45 degrees from the centre.
 */
public final class DragTouchListener implements View.OnTouchListener {

    /**
     * Centre of area_view from its position plus half its size, taken at ACTION_DOWN.
     */
    public float centerX;
    public float centerY;
    /**
     * Chosen so that rawX minus offsetX equals the handle's left edge minus (centerX minus inset)
     * at the down event, and then follows the finger.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Each move multiplies initialScale by the current distance over initialDistance; a zero
     * initialDistance makes that float division infinite or NaN.
     */
    public float initialDistance;
    public float initialScale;

    public final MusclesFragment fragment;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Throws if the event is null. getAction is compared unmasked, so secondary-pointer and
        // cancel actions match none of the branches.
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        // ACTION_DOWN records the centre, offsets, start distance and start scale.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ImageGLSurfaceView areaView = (ImageGLSurfaceView) fragment.findCachedView(R.id.area_view);
            Intrinsics.checkNotNullExpressionValue(areaView, "area_view");
            float x = areaView.getX();
            ImageGLSurfaceView areaView2 = (ImageGLSurfaceView) fragment.findCachedView(R.id.area_view);
            Intrinsics.checkNotNullExpressionValue(areaView2, "area_view");
            centerX = x + (areaView2.getWidth() / 2.0f);
            ImageGLSurfaceView areaView3 = (ImageGLSurfaceView) fragment.findCachedView(R.id.area_view);
            Intrinsics.checkNotNullExpressionValue(areaView3, "area_view");
            float y = areaView3.getY();
            ImageGLSurfaceView areaView4 = (ImageGLSurfaceView) fragment.findCachedView(R.id.area_view);
            Intrinsics.checkNotNullExpressionValue(areaView4, "area_view");
            centerY = y + (areaView4.getHeight() / 2.0f);
            // (√2 − 1)/√2, about 0.293, equals 1 − 1/√2: a circle of radius r meets its 45 degree
            // diagonal r/√2 from the centre, which is r times this ratio in from the bounding
            // square's corner.
            float insetRatio = (((float) Math.sqrt((double) 2.0f)) - 1.0f) / ((float) Math.sqrt((double) 2.0f));
            ImageGLSurfaceView areaView5 = (ImageGLSurfaceView) fragment.findCachedView(R.id.area_view);
            Intrinsics.checkNotNullExpressionValue(areaView5, "area_view");
            // For a 200 px wide area, r is 100 and inset is about 29.3.
            float inset = (areaView5.getWidth() / 2.0f) * insetRatio;
            float rawX = motionEvent.getRawX();
            ImageGLSurfaceView dragIcon = (ImageGLSurfaceView) fragment.findCachedView(R.id.icon_drag);
            Intrinsics.checkNotNullExpressionValue(dragIcon, "icon_drag");
            offsetX = (rawX - dragIcon.getX()) + centerX - inset;
            float rawY = motionEvent.getRawY();
            ImageGLSurfaceView dragIcon2 = (ImageGLSurfaceView) fragment.findCachedView(R.id.icon_drag);
            Intrinsics.checkNotNullExpressionValue(dragIcon2, "icon_drag");
            offsetY = (rawY - dragIcon2.getY()) + centerY - inset;
            initialDistance = (float) Math.hypot(
                    (double) (motionEvent.getRawX() - offsetX),
                    (double) (motionEvent.getRawY() - offsetY)
            );
            ImageGLSurfaceView areaView6 = (ImageGLSurfaceView) fragment.findCachedView(R.id.area_view);
            Intrinsics.checkNotNullExpressionValue(areaView6, "area_view");
            initialScale = areaView6.getScaleX();
        } else {
            // On ACTION_MOVE the scale follows the distance ratio, for example start 100 at
            // scale 1 dragged to 150 gives scale 1.5.
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                float newScale = (((float) Math.hypot(
                        (double) (motionEvent.getRawX() - offsetX),
                        (double) (motionEvent.getRawY() - offsetY)
                )) / initialDistance) * initialScale;
                ImageGLSurfaceView areaView = (ImageGLSurfaceView) fragment.findCachedView(R.id.area_view);
                Intrinsics.checkNotNullExpressionValue(areaView, "area_view");
                areaView.setScaleX(newScale);
                ImageGLSurfaceView areaView2 = (ImageGLSurfaceView) fragment.findCachedView(R.id.area_view);
                Intrinsics.checkNotNullExpressionValue(areaView2, "area_view");
                areaView2.setScaleY(newScale);
                float insetRatio = (((float) Math.sqrt((double) 2.0f)) - 1.0f) / ((float) Math.sqrt((double) 2.0f));
                ImageGLSurfaceView areaView3 = (ImageGLSurfaceView) fragment.findCachedView(R.id.area_view);
                Intrinsics.checkNotNullExpressionValue(areaView3, "area_view");
                // The radius is multiplied by newScale because setScaleX and setScaleY leave
                // getWidth unchanged.
                float scaledInset = ((areaView3.getWidth() / 2.0f) * newScale) * insetRatio;
                ImageGLSurfaceView dragIcon = (ImageGLSurfaceView) fragment.findCachedView(R.id.icon_drag);
                Intrinsics.checkNotNullExpressionValue(dragIcon, "icon_drag");
                ImageGLSurfaceView areaView4 = (ImageGLSurfaceView) fragment.findCachedView(R.id.area_view);
                Intrinsics.checkNotNullExpressionValue(areaView4, "area_view");
                float circleRight = centerX + ((areaView4.getWidth() / 2.0f) * newScale);
                ImageGLSurfaceView dragIcon2 = (ImageGLSurfaceView) fragment.findCachedView(R.id.icon_drag);
                Intrinsics.checkNotNullExpressionValue(dragIcon2, "icon_drag");
                // Puts the handle's centre on the circle's 45 degree point, less 2 px. Example:
                // centerX 200, width 200, scale 1.5 and a 40 px handle give circleRight 350,
                // scaledInset about 43.9 and x about 284.1, so the handle centre is near 304.1,
                // that is 200 + 150/√2 − 2.
                dragIcon.setX(((circleRight - (dragIcon2.getWidth() / 2.0f)) - scaledInset) - 2.0f);
                ImageGLSurfaceView dragIcon3 = (ImageGLSurfaceView) fragment.findCachedView(R.id.icon_drag);
                Intrinsics.checkNotNullExpressionValue(dragIcon3, "icon_drag");
                ImageGLSurfaceView areaView5 = (ImageGLSurfaceView) fragment.findCachedView(R.id.area_view);
                Intrinsics.checkNotNullExpressionValue(areaView5, "area_view");
                float circleBottom = centerY + ((areaView5.getHeight() / 2.0f) * newScale);
                ImageGLSurfaceView dragIcon4 = (ImageGLSurfaceView) fragment.findCachedView(R.id.icon_drag);
                Intrinsics.checkNotNullExpressionValue(dragIcon4, "icon_drag");
                dragIcon3.setY(((circleBottom - (dragIcon4.getHeight() / 2.0f)) - scaledInset) - 2.0f);
                // Written on every move, so the fragment holds the scale last shown when the
                // finger lifts.
                fragment.deformScale = newScale;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                MusclesFragment musclesFragment = fragment;
                MusclesRestoreCallback callback = new MusclesRestoreCallback(musclesFragment);

                // getResultBitmap delivers the rendered bitmap to the callback; checkNotNull
                // throws if the main view lookup returns null.
                ImageGLSurfaceView mainImageView = (ImageGLSurfaceView) musclesFragment.findCachedView(R.id.muscles_main_image_view);
                Intrinsics.checkNotNull(mainImageView);
                mainImageView.getResultBitmap(callback);
            }
        }
        // Returning true for every action, handled or not, keeps the gesture's later events coming
        // to this listener.
        return true;
    }

    public DragTouchListener(MusclesFragment musclesFragment) {
        fragment = musclesFragment;
    }
}
