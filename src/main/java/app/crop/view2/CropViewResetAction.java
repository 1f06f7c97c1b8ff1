package app.crop.view2;

import com.lyrebirdstudio.croppylib.cropview.CropView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * An {@link Function0} implementation that redraws the cropView and updates its crop bounds.
 */
public final class CropViewResetAction extends Lambda<Unit> implements Function0<Unit> {

    public final CropView cropView;

    @Override
    public Unit invoke() {
        // Redraws before refreshing crop bounds, the reverse of CropAnimationAction's order.
        cropView.invalidate();
        cropView.updateCropBounds();
        return Unit.INSTANCE;
    }

    public CropViewResetAction(CropView cropView) {
        super(0);
        this.cropView = cropView;
    }
}
