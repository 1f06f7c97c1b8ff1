/*
 * Sets the body editor's undo and redo button images from the fragment's deform filter: the
 * enabled drawable when canUndo or canRedo is true, the disabled one otherwise.
 * BitmapSurfaceCallback sends it to the UI thread with runOnUiThread after the filter is built and
 * rendered. Each run decodes the chosen drawables afresh.
 */
package app.editor.body;

import android.graphics.BitmapFactory;

import com.syneno.EverlookAndroid.R;

import org.wysaid.nativePort.CGEDeformFilterWrapper;
import org.wysaid.view.ImageGLSurfaceView;

import kotlin.jvm.internal.Intrinsics;

/*
 * 更新 Undo 和 Redo 按钮的状态. 在 Filter 处理完毕后的回调中调用.
 * Update undo and redo enable status.
 */
public final class MusclesUndoRedoUpdater implements Runnable {

    public final MusclesFragment fragment;

    @Override
    public final void run() {
        // Requires deformFilter to be set; checkNotNull throws when it is null, before either
        // button changes.
        CGEDeformFilterWrapper undoFilter = fragment.deformFilter;
        Intrinsics.checkNotNull(undoFilter);
        // The button views are cast and used without a null check, so both findCachedView lookups
        // must succeed.
        if (undoFilter.canUndo()) {
            ((ImageGLSurfaceView) fragment.findCachedView(R.id.muscles_undo_btn)).setImageBitmap(
                BitmapFactory.decodeResource(
                    fragment.getResources(),
                    R.drawable.ic_undo_enable
                )
            );
        } else {
            ((ImageGLSurfaceView) fragment.findCachedView(R.id.muscles_undo_btn)).setImageBitmap(
                BitmapFactory.decodeResource(
                    fragment.getResources(),
                    R.drawable.ic_undo_disable
                )
            );
        }
        // The field is read again, so the redo icon reflects the filter the fragment holds at this
        // point.
        CGEDeformFilterWrapper redoFilter = fragment.deformFilter;
        Intrinsics.checkNotNull(redoFilter);
        if (redoFilter.canRedo()) {
            ((ImageGLSurfaceView) fragment.findCachedView(R.id.muscles_redo_btn)).setImageBitmap(
                BitmapFactory.decodeResource(
                    fragment.getResources(),
                    R.drawable.ic_redo_enable
                )
            );
        } else {
            ((ImageGLSurfaceView) fragment.findCachedView(R.id.muscles_redo_btn)).setImageBitmap(
                BitmapFactory.decodeResource(
                    fragment.getResources(),
                    R.drawable.ic_redo_disable
                )
            );
        }
    }

    public MusclesUndoRedoUpdater(MusclesFragment musclesFragment) {
        fragment = musclesFragment;
    }
}
