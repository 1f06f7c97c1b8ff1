/*
 * Writes a cropped bitmap to a file as PNG when subscribed as an RxJava Completable source,
 * completing on success and signalling any exception as an error.
 */
package app.crop.bitmap;

import android.graphics.Bitmap;

import app.crop.model.CroppedBitmapData;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapFileSaver implements CompletableOnSubscribe {

    public final File file;

    public final CroppedBitmapData bitmapHolder;

    public BitmapFileSaver(File file, CroppedBitmapData bitmapHolder) {
        this.file = file;
        this.bitmapHolder = bitmapHolder;
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        Intrinsics.checkNotNullParameter(emitter, "emitter");

        // Opening the stream creates or truncates the file, so a null bitmap still leaves an empty
        // file and completes normally.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {

            Bitmap bitmap = bitmapHolder.bitmap;
            if (bitmap != null) {
                // PNG is lossless, so the quality argument of 100 has no effect for it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            }

            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
