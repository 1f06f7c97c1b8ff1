/*
 * After the GL surface is created, waits 200 ms on the main thread and then shows ic_undo_disable
 * on muscles_undo_btn, the icon MusclesUndoRedoUpdater also picks when canUndo is false. Nothing
 * changes if the fragment's destroyed flag is set or the button lookup returns null.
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
public final class UndoSurfaceCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {

    public final MusclesFragment fragment;

    @Override
    public final void surfaceCreated() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Read once the delay has passed, so a fragment destroyed during the wait is not
                // touched.
                if (fragment.destroyed) {
                    return;
                }
                ImageGLSurfaceView imageView = (ImageGLSurfaceView) fragment.findCachedView(R.id.muscles_undo_btn);
                if (imageView != null) {
                    imageView.setImageBitmap(
                        BitmapFactory.decodeResource(
                            fragment.getResources(),
                            R.drawable.ic_undo_disable
                        )
                    );
                }
            }
        }, 200);
    }

    public UndoSurfaceCallback(MusclesFragment musclesFragment) {
        fragment = musclesFragment;
    }
}
