/*
 * After the GL surface is created, waits 200 ms on the main thread and then shows ic_undo_disable
 * on slim_undo_btn, matching what SlimUndoRedoUpdater shows when canUndo is false. Nothing happens
 * if the fragment's destroyed flag is set or the lookup returns null.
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
public final class UndoSurfaceCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {

    public final SlimFragment fragment;

    @Override
    public final void surfaceCreated() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The flag is checked once the 200 ms have passed, so a fragment destroyed
                // meanwhile is not updated.
                if (fragment.destroyed) {
                    return;
                }
                ImageGLSurfaceView imageView = (ImageGLSurfaceView) fragment.findCachedView(R.id.slim_undo_btn);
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

    public UndoSurfaceCallback(SlimFragment slimFragment) {
        fragment = slimFragment;
    }
}
