/*
 * A no-argument Kotlin function object that opens the Croppy crop screen for the editor activity's
 * current photo. It turns the chosen path into a file Uri and sends an AutoCropRequest carrying
 * the activity's crop request code, so the crop result comes back to the activity under that code.
 */
package app.editor.ads;

import android.net.Uri;

import com.lyrebirdstudio.croppylib.Croppy;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.editor.EditorActivity;

import app.crop.config.CroppyTheme;
import app.crop.config.PrefsHolder;
import app.crop.config.request.AutoCropRequest;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class CropCallback extends Lambda<Unit> implements Function0<Unit> {
    public final EditorActivity activity;

    public CropCallback(EditorActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        // cachedPath is used instead of sourcePath whenever sourcePath is blank.
        String sourceLocation = StringsKt.isBlank(activity.sourcePath) ? activity.cachedPath : activity.sourcePath;
        Uri sourceUri = Uri.fromFile(new File(sourceLocation));
        // Besides the source and request code, the request passes the CACHE setting, an empty list
        // and the blue theme colour.
        AutoCropRequest cropRequest = new AutoCropRequest(sourceUri, activity.cropRequestCode, PrefsHolder.CACHE, new ArrayList(), new CroppyTheme(R.color.blue));
        Croppy.INSTANCE.start(this.activity, cropRequest);
        return Unit.INSTANCE;
    }

}
