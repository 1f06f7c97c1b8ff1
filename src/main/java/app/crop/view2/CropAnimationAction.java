/*
 * Kotlin no-argument callback that the touch listener passes to MatrixUtils.animate; on invoke it
 * recomputes the CropView's crop bounds and then redraws it.
 */
package app.crop.view2;

import com.lyrebirdstudio.croppylib.cropview.CropView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CropAnimationAction extends Lambda<Unit> implements Function0<Unit> {

    /**
     * Selects the branch; ids 0 and 1 behave the same, and any other id throws
     * NullPointerException.
     */
    public final int id;
    /**
     * Must be a CropViewTouchListener, since both branches cast it; anything else throws
     * ClassCastException on invoke.
     */
    public final Object listener;

    @Override
    public final Unit invoke() {

        CropView cropView;

        switch (id) {
            case 0:
                cropView = ((CropViewTouchListener) listener).cropView;
                cropView.updateCropBounds();
                ((CropViewTouchListener) listener).cropView.invalidate();
                return Unit.INSTANCE;
            case 1:
                cropView = ((CropViewTouchListener) listener).cropView;
                cropView.updateCropBounds();
                ((CropViewTouchListener) listener).cropView.invalidate();
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }

    public CropAnimationAction(int id, Object listener) {
        super(0);
        this.id = id;
        this.listener = listener;
    }

}
