/*
 * Sets up the body editor's main image and its deform filter once the GL surface exists. After 200
 * ms on the main thread it shows the given bitmap in muscles_main_image_view, then queues
 * GL-thread work that builds a CGEDeformFilterWrapper sized from the bitmap, stores it in the
 * fragment's deformFilter, binds it to the view's image handler and renders. Last, it posts
 * MusclesUndoRedoUpdater back to the UI thread to refresh the undo and redo icons.
 * MusclesRestoreCallback calls surfaceCreated directly with each new result bitmap, so every call
 * replaces the fragment's filter.
 */
package app.editor.body;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.syneno.EverlookAndroid.R;

import org.wysaid.nativePort.CGEDeformFilterWrapper;
import org.wysaid.nativePort.CGEImageHandler;
import org.wysaid.view.ImageGLSurfaceView;

import kotlin.jvm.internal.Intrinsics;

/*
 * The callback when GLSurface has been created.
 * 当 GLSurface 创建完毕后的回调, 在这里做初始化 GLSurface 的工作
 */
public final class BitmapSurfaceCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {

    /**
     * Image shown in the main view; its width and height set the deform filter's size.
     */
    public final Bitmap bitmap;
    public final MusclesFragment fragment;

    @Override
    public final void surfaceCreated() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                ImageGLSurfaceView mainImageView = (ImageGLSurfaceView) fragment.findCachedView(R.id.muscles_main_image_view);
                if (mainImageView != null) {
                    mainImageView.setImageBitmap(bitmap);
                }
                if (mainImageView != null) {
                    // queueEvent hands the block to the view's GL rendering thread rather than the
                    // UI thread; the destroyed flag is read there, so a fragment torn down during
                    // the wait gets no filter.
                    mainImageView.queueEvent(new Runnable() {
                        @Override
                        public final void run() {
                            if (fragment.destroyed) {
                                return;
                            }
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            // Scale down so that neither side of the filter exceeds 2048 px
                            float scale = ((float) 2048) / ((float) width);
                            float heightScale = ((float) 2048) / ((float) height);
                            // The smaller ratio wins, so the longer side lands on 2048. Example:
                            // 4096x8192 gives 0.5 and 0.25, so scale is 0.25 and the filter is
                            // 1024x2048. Smaller images keep their size, and the int casts
                            // truncate.
                            if (scale > heightScale) {
                                scale = heightScale;
                            }
                            if (scale < 1.0f) {
                                width = (int) (((float) width) * scale);
                                height = (int) (scale * ((float) height));
                            }
                            // The new wrapper overwrites the fragment's deformFilter, so any
                            // earlier filter is no longer held by the fragment; the third argument
                            // is passed as 10.
                            fragment.deformFilter = CGEDeformFilterWrapper.create(width, height, 10.0f);
                            CGEDeformFilterWrapper filter = fragment.deformFilter;
                            if (filter != null) {
                                // Caps the filter's undo history at 200 steps.
                                filter.setUndoSteps(200);
                                // The undeformed mesh is the first step, the one undo returns to.
                                filter.pushDeformStep();
                                ImageGLSurfaceView mainImageView = (ImageGLSurfaceView) fragment.findCachedView(R.id.muscles_main_image_view);
                                CGEImageHandler imageHandler = null;
                                if (mainImageView != null) {
                                    imageHandler = mainImageView.getImageHandler();
                                }
                                // setFilterWithAddress binds the native filter by its address and
                                // processFilters then renders the image through it; a missing view
                                // or handler skips both.
                                if (imageHandler != null) {
                                    CGEDeformFilterWrapper deformFilter = fragment.deformFilter;
                                    Intrinsics.checkNotNull(deformFilter);
                                    imageHandler.setFilterWithAddress(deformFilter.getNativeAddress());
                                }
                                if (imageHandler != null) {
                                    imageHandler.processFilters();
                                }
                                // The icon update touches views, so it goes to the UI thread
                                // through runOnUiThread; a null activity, as when the fragment is
                                // detached, skips it.
                                if (fragment.deformFilter != null) {
                                    Activity activity = fragment.getActivity();
                                    if (activity != null) {
                                        activity.runOnUiThread(new MusclesUndoRedoUpdater(fragment));
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }, 200);
    }

    public BitmapSurfaceCallback(MusclesFragment musclesFragment, Bitmap source) {
        fragment = musclesFragment;
        bitmap = source;
    }
}
