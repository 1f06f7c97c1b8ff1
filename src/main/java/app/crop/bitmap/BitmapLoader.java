/*
 * Loads an image from a content URI as a downsampled, orientation-corrected bitmap for an RxJava
 * Single. It opens the stream three times: once for dimensions only, once to decode at a
 * power-of-two sample size, and once to read the EXIF orientation, which CommonUtils.rotateBitmap
 * then applies. Stream I/O errors propagate out of subscribe, and RxJava's create routes a thrown
 * exception to the emitter as an error.
 */
package app.crop.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import app.util.CommonUtils;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapLoader implements SingleOnSubscribe<ResizedBitmap> {

    public final Context context;

    public final Uri uri;

    public BitmapLoader(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final void subscribe(SingleEmitter<ResizedBitmap> emitter) throws IOException {
        Intrinsics.checkNotNullParameter(emitter, "emitter");

        InputStream inputStream;

        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        // With bounds-only decoding no pixels are allocated; only outWidth and outHeight are
        // filled in.
        boundsOptions.inJustDecodeBounds = true;
        inputStream = context.getContentResolver().openInputStream(this.uri);
        BitmapFactory.decodeStream(inputStream, null, boundsOptions);
        inputStream.close();

        // Halve the sample size while both halved dimensions stay at least REQUIRED_SIZE.
        int REQUIRED_SIZE = 1024;
        // Example: a 4000x3000 image halves once to 2000x1500, giving scale 2, because a further
        // halving would drop to 1000x750. An image with either side under 2048 keeps scale 1.
        int sampledWidth = boundsOptions.outWidth, sampledHeight = boundsOptions.outHeight;
        int scale = 1;
        while (true) {
            if (sampledWidth / 2 < REQUIRED_SIZE || sampledHeight / 2 < REQUIRED_SIZE) {
                break;
            }
            sampledWidth /= 2;
            sampledHeight /= 2;
            scale *= 2;
        }

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = scale;
        inputStream = context.getContentResolver().openInputStream(this.uri);
        Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
        inputStream.close();

        // A failed decode skips the orientation step and emits a ResizedBitmap holding null.
        if (selectedBitmap != null) {

            inputStream = context.getContentResolver().openInputStream(this.uri);
            int orientation = 0;
            try {
                ExifInterface exif = new ExifInterface(inputStream);
                // An unreadable EXIF block leaves orientation at 0, which rotateBitmap returns
                // unchanged.
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream.close();

            selectedBitmap = CommonUtils.rotateBitmap(selectedBitmap, orientation);
        }

        emitter.onSuccess(new ResizedBitmap(selectedBitmap));
    }
}
