/*
 * Prepares the reshape screen once its GL surface exists. After 200 ms on the main thread it shows
 * the fragment's originalBitmap in slim_main_image_view, then on the view's GL thread builds a
 * CGEDeformFilterWrapper sized from that bitmap, stores it in deformFilter, binds it to the image
 * handler, renders and calls SlimFragment.refreshUndoRedo. A second post, 600 ms after creation,
 * hides slim_original_image_view. Both steps read the fragment's shared fields after their delays,
 * so they act on the bitmap and destroyed flag current then.
 */
package app.editor.ui.reshape;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.common.custom_view.original_image_view.OriginalImageView;

import org.wysaid.nativePort.CGEDeformFilterWrapper;
import org.wysaid.nativePort.CGEImageHandler;
import org.wysaid.view.ImageGLSurfaceView;

import app.bitmaps.GraphicsExtensionsKt;
import kotlin.jvm.internal.Intrinsics;

/*
 * The callback when GLSurface has been created.
 * 当 GLSurface 创建完毕后的回调, 在这里做初始化 GLSurface 的工作
 */
public final class MainSurfaceCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {

    public final SlimFragment fragment;

    @Override
    public final void surfaceCreated() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                ImageGLSurfaceView mainImageView = (ImageGLSurfaceView) fragment.findCachedView(R.id.slim_main_image_view);
                if (mainImageView != null) {
                    mainImageView.setImageBitmap(fragment.originalBitmap);
                }
                if (mainImageView != null) {
                    // queueEvent hands the block to the view's GL rendering thread instead of the
                    // UI thread.
                    mainImageView.queueEvent(new Runnable() {
                        @Override
                        public final void run() {
                            // originalBitmap is read again on the GL thread; if it is null by then
                            // no filter is made and deformFilter keeps its previous value.
                            Bitmap bitmap = fragment.originalBitmap;
                            if (bitmap == null) {
                                return;
                            }
                            if (fragment.destroyed) {
                                return;
                            }
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            // Scale down so that neither side of the filter exceeds 2048 px
                            float scale = ((float) 2048) / ((float) width);
                            float heightScale = ((float) 2048) / ((float) height);
                            // The smaller ratio wins, so the longer side lands on 2048. Example:
                            // 4096x3072 gives 0.5 and 0.667, so scale is 0.5 and the filter is
                            // 2048x1536.
                            if (scale > heightScale) {
                                scale = heightScale;
                            }
                            // Images within 2048 on both sides keep their size; the filter is never scaled up.
                            if (scale < 1.0f) {
                                width = (int) (((float) width) * scale);
                                height = (int) (scale * ((float) height));
                            }
                            // Each call replaces the fragment's deformFilter, with the third
                            // argument passed as 10; unlike the body editor, no initial deform
                            // step is pushed after setUndoSteps.
                            fragment.deformFilter = CGEDeformFilterWrapper.create(width, height, 10.0f);
                            CGEDeformFilterWrapper filter = fragment.deformFilter;
                            if (filter != null) {
                                // Caps undo history at 200 steps.
                                filter.setUndoSteps(200);
                                ImageGLSurfaceView mainImageView = (ImageGLSurfaceView) fragment.findCachedView(R.id.slim_main_image_view);
                                CGEImageHandler imageHandler = null;
                                if (mainImageView != null) {
                                    imageHandler = mainImageView.getImageHandler();
                                }
                                // Binding by native address and then processFilters renders the
                                // image through the new filter; a missing view or handler skips
                                // both.
                                if (imageHandler != null) {
                                    CGEDeformFilterWrapper deformFilter = fragment.deformFilter;
                                    Intrinsics.checkNotNull(deformFilter);
                                    imageHandler.setFilterWithAddress(deformFilter.getNativeAddress());
                                }
                                if (imageHandler != null) {
                                    imageHandler.processFilters();
                                }
                                // Called on the GL thread right after rendering, and only when a
                                // filter was created.
                                SlimFragment.refreshUndoRedo(fragment);
                            }
                        }
                    });
                }
            }
        }, 200);
        // Posted on the same main looper with a 600 ms delay, this runs after the 200 ms block
        // above but does not wait for the GL-thread filter work.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (fragment.destroyed) {
                    return;
                }
                OriginalImageView imageView = (OriginalImageView) fragment.findCachedView(R.id.slim_original_image_view);
                if (imageView != null) {
                    GraphicsExtensionsKt.makeInvisible(imageView);
                }
            }
        }, 600);
    }

    public MainSurfaceCallback(SlimFragment slimFragment) {
        fragment = slimFragment;
    }
}
