/*
 * A no-argument Kotlin function object that opens the uCrop screen for the editor activity's
 * current photo. It picks the source or cached path and creates an empty temporary PNG in the app
 * cache directory as the output target. It then starts uCrop with the result capped at 2048 by
 * 2048 pixels. An IOException from creating the file is rethrown unchecked.
 */
package app.editor.ads;

import android.content.Context;
import android.net.Uri;

import com.syneno.EverlookAndroid.editor.EditorActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class RotateCallback extends Lambda<Unit> implements Function0<Unit> {
    public final EditorActivity activity;
    public RotateCallback(EditorActivity activity) {
        super(0);
        this.activity = activity;
    }
    @Override
    public Unit invoke() {
        try {
            // As in the crop callback, cachedPath is used whenever sourcePath is blank.
            String sourceLocation = StringsKt.isBlank(activity.sourcePath) ? activity.cachedPath : activity.sourcePath;
            Uri sourceUri = Uri.fromFile(new File(sourceLocation));
            String fileName = String.valueOf(System.currentTimeMillis());
            Context context = this.activity;
            File outputDir = context.getCacheDir();
            // createTempFile inserts its own random part between prefix and suffix, so the name
            // looks like img<random><millis>.png, and repeated rotations do not overwrite each
            // other's output.
            File tempFile = File.createTempFile("img", fileName + ".png", outputDir);
            Uri destinationUri = Uri.fromFile(tempFile);
            // The size cap applies to each dimension separately.
            UCrop.of(sourceUri, destinationUri).withMaxResultSize(2048, 2048).start(this.activity);
            return Unit.INSTANCE;
        } catch (IOException e) {
            // sneakyThrow always throws, so its return value is never used; the throw keyword only
            // satisfies Java's rule that invoke must return or throw.
            throw RotateCallback.<RuntimeException>sneakyThrow(e);
        }
    }

    // rethrows a checked exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T erases to Throwable, so this cast never fails at run time, and callers are not forced
        // to declare the checked exception.
        throw (T) throwable;
    }
}
