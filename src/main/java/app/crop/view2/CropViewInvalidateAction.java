/*
 * Wraps a CropView as a no-argument Kotlin function so it can be passed as a Function0 callback;
 * invoking it only invalidates the view and returns Unit, leaving crop bounds unchanged.
 */
package app.crop.view2;

import com.lyrebirdstudio.croppylib.cropview.CropView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * An {@link Function0} implementation that redraws the cropView.
 */
public final class CropViewInvalidateAction extends Lambda<Unit> implements Function0<Unit> {

    public final CropView cropView;

    @Override
    public Unit invoke() {
        cropView.invalidate();
        return Unit.INSTANCE;
    }

    public CropViewInvalidateAction(CropView cropView) {
        super(0);
        this.cropView = cropView;
    }
}
