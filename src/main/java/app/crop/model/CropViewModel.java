package app.crop.model;

import android.app.Application;
import android.graphics.RectF;

import com.syneno.EverlookAndroid.R;

import app.aspectratio.model.AspectRatio;
import app.crop.bitmap.ResizedBitmap;
import app.crop.options.CroppyTheme;
import app.crop.options.PresenterHolder;
import app.crop.sizeinput.SizeInputData;
import app.crop.sizeinput.SizeInputType;
import app.crop.state.CropFragmentViewState;

import m.r.r_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the crop screen state (theme, aspect ratio, size input) and the latest crop result.
 */
public final class CropViewModel extends m.r.a {

    public PresenterHolder presenterHolder;
    public final Application app;
    public final p.c.p.a disposables;
    public final r_2<CropFragmentViewState> cropState;
    public final r_2<ResizedBitmap> cropResult;

    /**
     * Replaces only the aspect ratio; theme and size input carry over. With no current state, null
     * is passed on instead.
     */
    public final void setAspectRatio(AspectRatio aspectRatio) {
        Intrinsics.checkNotNullParameter(aspectRatio, "aspectRatio");
        r_2<CropFragmentViewState> liveData = cropState;
        CropFragmentViewState current = liveData.d();
        CropFragmentViewState updated;
        if (current != null) {
            updated = new CropFragmentViewState(current.croppyTheme, aspectRatio, current.sizeInputData);
        } else {
            updated = null;
        }

        liveData.i(updated);
    }

    /**
     * Size input always takes WIDTH as its type, with the rect's width and height, e.g. a 300x200
     * rect gives (WIDTH, 300, 200). The aspect ratio is kept.
     */
    public final void setCropRect(RectF cropRect) {
        Intrinsics.checkNotNullParameter(cropRect, "cropRect");
        r_2<CropFragmentViewState> liveData = cropState;
        CropFragmentViewState current = liveData.d();
        CropFragmentViewState updated;
        if (current != null) {
            SizeInputData sizeInputData = new SizeInputData(SizeInputType.WIDTH, cropRect.width(), cropRect.height());
            updated = new CropFragmentViewState(current.croppyTheme, current.aspectRatio, sizeInputData);
        } else {
            updated = null;
        }

        liveData.i(updated);
    }

    @Override
    public void a() {
        if (!this.disposables.b_3) {
            this.disposables.d();
        }
    }

    /**
     * Starts with a free aspect ratio, a white theme and no size input. cropResult starts with no
     * value.
     */
    public CropViewModel(Application app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
        this.app = app;
        this.disposables = new p.c.p.a();
        r_2<CropFragmentViewState> state = new r_2<>();
        AspectRatio aspectRatio = AspectRatio.ASPECT_FREE;
        CroppyTheme croppyTheme = new CroppyTheme(R.color.white);
        state.i(new CropFragmentViewState(croppyTheme, aspectRatio, null));
        this.cropState = state;
        this.cropResult = new r_2<>();
    }
}
