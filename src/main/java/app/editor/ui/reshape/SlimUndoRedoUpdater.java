/*
 * Sets the reshape screen's undo and redo button images from the fragment's deform filter: the
 * enabled drawable when canUndo or canRedo returns true, the disabled one otherwise. As a Runnable
 * it carries only the fragment and does all its work in run, decoding the chosen drawables again
 * on every call.
 */
package app.editor.ui.reshape;

import android.graphics.BitmapFactory;

import com.syneno.EverlookAndroid.R;

import org.wysaid.nativePort.CGEDeformFilterWrapper;
import org.wysaid.view.ImageGLSurfaceView;

import kotlin.jvm.internal.Intrinsics;

public final class SlimUndoRedoUpdater implements Runnable {

    public final SlimFragment fragment;

    @Override
    public final void run() {
        // Requires deformFilter to be set: checkNotNull throws when it is null, before either
        // button image changes.
        CGEDeformFilterWrapper undoFilter = fragment.deformFilter;
        Intrinsics.checkNotNull(undoFilter);
        // The buttons are cast and used without a null check, so both lookups must succeed.
        if (undoFilter.canUndo()) {
            ((ImageGLSurfaceView) fragment.findCachedView(R.id.slim_undo_btn)).setImageBitmap(
                    BitmapFactory.decodeResource(
                            fragment.getResources(),
                            R.drawable.ic_undo_enable
                    )
            );
        } else {
            ((ImageGLSurfaceView) fragment.findCachedView(R.id.slim_undo_btn)).setImageBitmap(
                    BitmapFactory.decodeResource(
                            fragment.getResources(),
                            R.drawable.ic_undo_disable
                    )
            );
        }
        // Read again, so the redo icon reflects the filter the fragment holds at this moment.
        CGEDeformFilterWrapper redoFilter = fragment.deformFilter;
        Intrinsics.checkNotNull(redoFilter);
        if (redoFilter.canRedo()) {
            ((ImageGLSurfaceView) fragment.findCachedView(R.id.slim_redo_btn)).setImageBitmap(
                    BitmapFactory.decodeResource(
                            fragment.getResources(),
                            R.drawable.ic_redo_enable
                    )
            );
        } else {
            ((ImageGLSurfaceView) fragment.findCachedView(R.id.slim_redo_btn)).setImageBitmap(
                    BitmapFactory.decodeResource(
                            fragment.getResources(),
                            R.drawable.ic_redo_disable
                    )
            );
        }
    }

    public SlimUndoRedoUpdater(SlimFragment slimFragment) {
        fragment = slimFragment;
    }
}
