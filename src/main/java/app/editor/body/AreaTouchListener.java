/*
 * Drags two views of a MusclesFragment together under one finger. On down, it stores each view's
 * offset from the raw touch point for the area view and the drag icon. On move, it places each
 * view at the raw touch point plus its offset, so both keep the same grip point. On up, it asks
 * the main image view for its result bitmap and passes it to a MusclesRestoreCallback. The four
 * offsets are the only state carried from down to move.
 */
package app.editor.body;

import android.view.MotionEvent;
import android.view.View;

import com.syneno.EverlookAndroid.R;

import org.wysaid.view.ImageGLSurfaceView;

import kotlin.jvm.internal.Intrinsics;

public final class AreaTouchListener implements View.OnTouchListener {
    /**
     * Valid only after an ACTION_DOWN; a move without a prior down uses the zero starting values.
     */
    public float areaOffsetX;
    public float areaOffsetY;
    public float iconOffsetX;
    public float iconOffsetY;
    public final MusclesFragment host;

    public AreaTouchListener(MusclesFragment musclesFragment) {
        this.host = musclesFragment;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNull(motionEvent);
        int action = motionEvent.getAction();
        // Any action other than down, up and move returns false and is not consumed.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                MusclesFragment musclesFragment = this.host;
                ImageGLSurfaceView imageGLSurfaceView = (ImageGLSurfaceView) musclesFragment.findCachedView(R.id.muscles_main_image_view);
                Intrinsics.checkNotNull(imageGLSurfaceView);
                // The bitmap is delivered through the callback, not returned here.
                imageGLSurfaceView.getResultBitmap(new MusclesRestoreCallback(musclesFragment));
            } else if (action != MotionEvent.ACTION_MOVE) {
                return false;
            } else {
                ImageGLSurfaceView areaView = (ImageGLSurfaceView) this.host.findCachedView(R.id.area_view);
                Intrinsics.checkNotNull(areaView);
                // Duration 0 makes the view jump at once. Example: with the view at x 100 and a
                // down at raw x 130, the offset is -30, so a move to raw x 180 puts the view at
                // 150, following the finger by 50.
                areaView.animate().x(motionEvent.getRawX() + this.areaOffsetX).y(motionEvent.getRawY() + this.areaOffsetY).setDuration(0).start();
                ImageGLSurfaceView dragIcon = (ImageGLSurfaceView) this.host.findCachedView(R.id.icon_drag);
                Intrinsics.checkNotNull(dragIcon);
                dragIcon.animate().x(motionEvent.getRawX() + this.iconOffsetX).y(motionEvent.getRawY() + this.iconOffsetY).setDuration(0).start();
            }
        } else {
            ImageGLSurfaceView areaView = (ImageGLSurfaceView) this.host.findCachedView(R.id.area_view);
            Intrinsics.checkNotNull(areaView);
            // Raw screen coordinates are used; they do not shift when the dragged views move.
            this.areaOffsetX = areaView.getX() - motionEvent.getRawX();
            ImageGLSurfaceView areaView2 = (ImageGLSurfaceView) this.host.findCachedView(R.id.area_view);
            Intrinsics.checkNotNull(areaView2);
            this.areaOffsetY = areaView2.getY() - motionEvent.getRawY();
            ImageGLSurfaceView dragIcon = (ImageGLSurfaceView) this.host.findCachedView(R.id.icon_drag);
            Intrinsics.checkNotNull(dragIcon);
            this.iconOffsetX = dragIcon.getX() - motionEvent.getRawX();
            ImageGLSurfaceView dragIcon2 = (ImageGLSurfaceView) this.host.findCachedView(R.id.icon_drag);
            Intrinsics.checkNotNull(dragIcon2);
            this.iconOffsetY = dragIcon2.getY() - motionEvent.getRawY();
        }
        // Consuming the down event is what keeps the later move and up events of the gesture
        // coming to this listener.
        return true;
    }
}
