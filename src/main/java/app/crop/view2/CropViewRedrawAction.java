/*
 * Kotlin Function0 adapter around one CropView; each invoke calls invalidate to schedule a redraw
 * and returns Unit, without recomputing crop bounds.
 */
package app.crop.view2;

import com.lyrebirdstudio.croppylib.cropview.CropView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * An {@link Function0} implementation that redraws the cropView.
 */
public final class CropViewRedrawAction extends Lambda<Unit> implements Function0<Unit> {

    public final CropView cropView;

    public CropViewRedrawAction(CropView cropView) {
        super(0);
        this.cropView = cropView;
    }

    @Override
    public Unit invoke() {
        cropView.invalidate();
        return Unit.INSTANCE;
    }
}
