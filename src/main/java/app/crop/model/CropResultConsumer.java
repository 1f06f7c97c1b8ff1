/*
 * Receives the ResizedBitmap loaded for a CropViewModel and publishes it to that view model's
 * cropResult LiveData.
 */
package app.crop.model;

import app.crop.bitmap.ResizedBitmap;

public final class CropResultConsumer implements io.reactivex.functions.Consumer {

    public final CropViewModel viewModel;

    @Override
    public void accept(Object t) {
        ResizedBitmap resizedBitmap = (ResizedBitmap) t;
        viewModel.cropResult.setValue(resizedBitmap);
    }

    public CropResultConsumer(CropViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
