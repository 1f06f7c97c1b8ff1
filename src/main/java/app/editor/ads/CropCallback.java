package app.editor.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lyrebirdstudio.croppylib.main.CroppyActivity;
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

/**
 * No-argument callback that opens CroppyActivity on the current image and returns Unit.
 */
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
        // cropRequestCode travels inside the request and becomes the result code at the
        // startActivityForResult call. The result must be matched against that same value.
        AutoCropRequest cropRequest = new AutoCropRequest(sourceUri, activity.cropRequestCode, PrefsHolder.CACHE, new ArrayList(), new CroppyTheme(R.color.blue));
        // This local shadows the field. From here on, `activity` is the same object typed as
        // Activity.
        Activity activity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cropRequest, "cropRequest");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cropRequest, "cropRequest");
        Intent intent = new Intent(activity, CroppyActivity.class);
        Bundle bundle = new Bundle();
        // The receiving activity must read the request under this exact key.
        bundle.putParcelable("KEY_CROP_REQUEST", cropRequest);
        intent.putExtras(bundle);
        // setFlags replaces any flags already on the intent; it does not add to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivityForResult(intent, cropRequest.getRequestCode());
        return Unit.INSTANCE;
    }

}
