/*
 * Keeps the crop screen's state in LiveData: cropState holds theme, aspect ratio and size input,
 * and cropResult holds the loaded bitmap. The setters build a fresh CropFragmentViewState from the
 * current one. loadBitmap reads on an IO thread, publishes on the main thread and keeps its
 * subscription until onCleared.
 */
package app.crop.model;

import android.app.Application;
import android.graphics.RectF;
import android.net.Uri;

import com.syneno.EverlookAndroid.R;

import app.aspect.list.model.AspectRatio;
import app.crop.bitmap.BitmapLoader;
import app.crop.bitmap.ResizedBitmap;
import app.crop.config.CroppyTheme;
import app.crop.config.request.AutoCropRequest;
import app.crop.sizeinput.SizeInputData;
import app.crop.sizeinput.SizeInputType;
import app.crop.state.CropFragmentViewState;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

public final class CropViewModel extends androidx.lifecycle.AndroidViewModel {

    public AutoCropRequest cropRequest;
    public final Application app;
    /**
     * Holds load subscriptions so onCleared can cancel loads still running.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables;
    public final MutableLiveData<CropFragmentViewState> cropState;
    public final MutableLiveData<ResizedBitmap> cropResult;

    public final void setAspectRatio(AspectRatio aspectRatio) {
        Intrinsics.checkNotNullParameter(aspectRatio, "aspectRatio");
        // Copies theme and size input and replaces only the aspect ratio; with no current state
        // the value stays null.
        CropFragmentViewState current = cropState.getValue();
        CropFragmentViewState updated;
        if (current != null) {
            updated = new CropFragmentViewState(current.croppyTheme, aspectRatio, current.sizeInputData);
        } else {
            updated = null;
        }

        cropState.setValue(updated);
    }

    public final void setCropRect(RectF cropRect) {
        Intrinsics.checkNotNullParameter(cropRect, "cropRect");
        CropFragmentViewState current = cropState.getValue();
        CropFragmentViewState updated;
        if (current != null) {
            // Size input is always typed WIDTH and takes the rect's size, e.g. a 300 by 200 rect
            // gives SizeInputData(WIDTH, 300, 200).
            SizeInputData sizeInputData = new SizeInputData(SizeInputType.WIDTH, cropRect.width(), cropRect.height());
            updated = new CropFragmentViewState(current.croppyTheme, current.aspectRatio, sizeInputData);
        } else {
            updated = null;
        }

        cropState.setValue(updated);
    }

    /**
     * Loads the photo at uri off the main thread into cropResult. A photo that cannot be read
     * gives a ResizedBitmap holding null.
     */
    public final void loadBitmap(Uri uri) {
        // observeOn main is required because both callbacks call LiveData.setValue, which must run
        // on the main thread.
        disposables.add(Single.create(new BitmapLoader(app, uri))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CropResultConsumer(this), error -> cropResult.setValue(new ResizedBitmap(null))));
    }

    @Override
    public void onCleared() {
        if (!this.disposables.isDisposed()) {
            // After dispose, a CompositeDisposable disposes anything added later at once, so loads
            // started afterwards would not deliver.
            this.disposables.dispose();
        }
    }

    public CropViewModel(Application app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
        this.app = app;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        MutableLiveData<CropFragmentViewState> state = new MutableLiveData<>();
        AspectRatio aspectRatio = AspectRatio.ASPECT_FREE;
        CroppyTheme croppyTheme = new CroppyTheme(R.color.white);
        // Starts with free aspect ratio, a white theme and no size input, so the setters have a
        // state to copy.
        state.setValue(new CropFragmentViewState(croppyTheme, aspectRatio, null));
        this.cropState = state;
        this.cropResult = new MutableLiveData<>();
    }
}
