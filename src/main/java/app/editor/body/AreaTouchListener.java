package app.editor.body;

import android.view.MotionEvent;
import android.view.View;

import com.syneno.EverlookAndroid.R;

import org.wysaid.view.ImageGLSurfaceView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Drags the area view and the drag icon together with one finger. Each keeps its own offset, so
 * the space between them stays the same while dragging.
 */
public final class AreaTouchListener implements View.OnTouchListener {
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
        // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is ACTION_MOVE. Any other action returns
        // false and is not consumed.
        if (action != 0) {
            if (action == 1) {
                MusclesFragment musclesFragment = this.host;
                int i = MusclesFragment.DEFAULT_VALUE;
                ImageGLSurfaceView imageGLSurfaceView = (ImageGLSurfaceView) musclesFragment.findCachedView(R.id.muscles_main_image_view);
                Intrinsics.checkNotNull(imageGLSurfaceView);
                imageGLSurfaceView.c(new MusclesRestoreCallback(musclesFragment));
            } else if (action != 2) {
                return false;
            } else {
                ImageGLSurfaceView imageGLSurfaceView2 = (ImageGLSurfaceView) this.host.findCachedView(R.id.area_view);
                Intrinsics.checkNotNull(imageGLSurfaceView2);
                // The new position is the raw touch plus the offset taken on ACTION_DOWN, so the
                // grab point stays under the finger. Example: view at x=100 and down at rawX=130
                // give an offset of -30, so moving to rawX=200 puts the view at 170. Duration 0
                // moves it at once.
                imageGLSurfaceView2.animate().x(motionEvent.getRawX() + this.areaOffsetX).y(motionEvent.getRawY() + this.areaOffsetY).setDuration(0).start();
                ImageGLSurfaceView imageGLSurfaceView3 = (ImageGLSurfaceView) this.host.findCachedView(R.id.icon_drag);
                Intrinsics.checkNotNull(imageGLSurfaceView3);
                imageGLSurfaceView3.animate().x(motionEvent.getRawX() + this.iconOffsetX).y(motionEvent.getRawY() + this.iconOffsetY).setDuration(0).start();
            }
        } else {
            ImageGLSurfaceView imageGLSurfaceView4 = (ImageGLSurfaceView) this.host.findCachedView(R.id.area_view);
            Intrinsics.checkNotNull(imageGLSurfaceView4);
            // Offsets are only stored on ACTION_DOWN. A move with no preceding down uses the last
            // stored values, which start at zero.
            this.areaOffsetX = imageGLSurfaceView4.getX() - motionEvent.getRawX();
            ImageGLSurfaceView imageGLSurfaceView5 = (ImageGLSurfaceView) this.host.findCachedView(R.id.area_view);
            Intrinsics.checkNotNull(imageGLSurfaceView5);
            this.areaOffsetY = imageGLSurfaceView5.getY() - motionEvent.getRawY();
            ImageGLSurfaceView imageGLSurfaceView6 = (ImageGLSurfaceView) this.host.findCachedView(R.id.icon_drag);
            Intrinsics.checkNotNull(imageGLSurfaceView6);
            this.iconOffsetX = imageGLSurfaceView6.getX() - motionEvent.getRawX();
            ImageGLSurfaceView imageGLSurfaceView7 = (ImageGLSurfaceView) this.host.findCachedView(R.id.icon_drag);
            Intrinsics.checkNotNull(imageGLSurfaceView7);
            this.iconOffsetY = imageGLSurfaceView7.getY() - motionEvent.getRawY();
        }
        return true;
    }
}
