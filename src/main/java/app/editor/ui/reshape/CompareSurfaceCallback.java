/*
 * After the GL surface is created, waits 200 ms on the main thread and then shows the ic_compare
 * drawable in slim_compare. The step is skipped when the fragment's destroyed flag is set or the
 * lookup returns null, and the drawable is decoded again on every call.
 */
package app.editor.ui.reshape;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.syneno.EverlookAndroid.R;

import org.wysaid.view.ImageGLSurfaceView;

/*
 * The callback when GLSurface has been created.
 * 当 GLSurface 创建完毕后的回调
 */
public final class CompareSurfaceCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {

    public final SlimFragment fragment;

    @Override
    public final void surfaceCreated() {
        // A main-looper Handler makes the delayed work run on the UI thread whatever thread
        // reported the surface.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (fragment.destroyed) {
                    return;
                }
                ImageGLSurfaceView imageView = (ImageGLSurfaceView) fragment.findCachedView(R.id.slim_compare);
                if (imageView != null) {
                    imageView.setImageBitmap(
                            BitmapFactory.decodeResource(
                                    fragment.getResources(),
                                    R.drawable.ic_compare
                            )
                    );
                }
            }
        }, 200);
    }

    public CompareSurfaceCallback(SlimFragment slimFragment) {
        fragment = slimFragment;
    }
}
