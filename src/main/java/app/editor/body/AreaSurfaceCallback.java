/*
 * Once the GL surface reports creation, waits 200 ms on the main thread and then loads the
 * muscles_circle_bg drawable into area_view, the round view that DragTouchListener scales. It does
 * nothing if the fragment's destroyed flag is set by then or the view lookup returns null.
 */
package app.editor.body;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.syneno.EverlookAndroid.R;

import org.wysaid.view.ImageGLSurfaceView;

/*
 * The callback when GLSurface has been created.
 * 当 GLSurface 创建完毕后的回调
 */
public final class AreaSurfaceCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {

    public final MusclesFragment fragment;

    @Override
    public final void surfaceCreated() {
        // The Handler is bound to the main looper, so the runnable runs on the UI thread whichever
        // thread called surfaceCreated.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (fragment.destroyed) {
                    return;
                }
                ImageGLSurfaceView imageView = (ImageGLSurfaceView) fragment.findCachedView(R.id.area_view);
                if (imageView != null) {
                    imageView.setImageBitmap(
                            BitmapFactory.decodeResource(
                                    fragment.getResources(),
                                    R.drawable.muscles_circle_bg
                            )
                    );
                }
            }
        }, 200);
    }

    public AreaSurfaceCallback(MusclesFragment musclesFragment) {
        fragment = musclesFragment;
    }
}
