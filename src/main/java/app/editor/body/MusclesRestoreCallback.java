package app.editor.body;

import android.graphics.Bitmap;

import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.common.util.TwoValuesSeekBar;

import org.wysaid.nativePort.CGEDeformFilterWrapper;
import org.wysaid.view.ImageGLSurfaceView;

import kotlin.jvm.internal.Intrinsics;

/*
 * Shows the result bitmap, restores the deform filter and centres the seek bar.
 */
public final class MusclesRestoreCallback implements ImageGLSurfaceView.QueryResultBitmapCallback {

    public final MusclesFragment fragment;

    /**
     * Receives the processed bitmap. The main view and deformFilter are both checked and throw if
     * null.
     */
    @Override
    public final void get(final Bitmap bitmap) {
        ImageGLSurfaceView imageGLSurfaceView = (ImageGLSurfaceView) fragment.findCachedView(R.id.muscles_main_image_view);
        Intrinsics.checkNotNull(imageGLSurfaceView);
        // The result is shown as the new image before the filter is restored.
        imageGLSurfaceView.setImageBitmap(bitmap);
        CGEDeformFilterWrapper deformFilter = fragment.deformFilter;
        Intrinsics.checkNotNull(deformFilter);
        deformFilter.restore();
        // The deform is now part of the image, so the undo steps of the old image no longer fit
        // it: a new filter for the new image starts them again.
        new BitmapSurfaceCallback(fragment, bitmap).surfaceCreated();
        TwoValuesSeekBar twoValuesSeekBar = (TwoValuesSeekBar) fragment.findCachedView(R.id.seekBar_muscles);
        Intrinsics.checkNotNullExpressionValue(twoValuesSeekBar, "seekBar_muscles");
        // Centres the bar with integer division, for example max 100 or 101 both give 50.
        // lastProgress is reset to 0 along with it.
        twoValuesSeekBar.setProgress(twoValuesSeekBar.getMax() / 2);
        fragment.lastProgress = 0.0f;
    }

    public MusclesRestoreCallback(MusclesFragment musclesFragment) {
        fragment = musclesFragment;
    }
}
