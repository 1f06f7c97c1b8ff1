package app.crop.model;

import app.crop.bitmap.ResizedBitmap;

/**
 * Passes each crop result on to the view model's cropResult.
 */
public final class CropResultObserver<T> implements p.c.q.b {

    public final CropViewModel viewModel;

    @Override
    public void c(Object t) {
        // Values of any other type throw ClassCastException.
        ResizedBitmap resizedBitmap = (ResizedBitmap) t;
        viewModel.cropResult.i(resizedBitmap);
    }

    public CropResultObserver(CropViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
