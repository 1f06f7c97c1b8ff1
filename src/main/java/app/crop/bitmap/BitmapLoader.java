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

public final class BitmapLoader<T> implements SingleOnSubscribe<ResizedBitmap> {

    public final Context context;

    public final Uri uri;

    public BitmapLoader(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final void subscribe(SingleEmitter<ResizedBitmap> it) throws IOException {
        Intrinsics.checkNotNullParameter(it, "it");

        InputStream inputStream;

        BitmapFactory.Options o = new BitmapFactory.Options();
        // Reads only the dimensions, so no pixel memory is allocated for this first pass.
        o.inJustDecodeBounds = true;
        inputStream = context.getContentResolver().openInputStream(this.uri);
        BitmapFactory.decodeStream(inputStream, null, o);
        inputStream.close();

        // Halve the sample size while both halved dimensions stay at least REQUIRED_SIZE.
        int REQUIRED_SIZE = 1024;
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            // For example, 5000x3000 gives scale 2 (2500x1500), since a further halving would put
            // the height at 750, under 1024.
            if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        inputStream = context.getContentResolver().openInputStream(this.uri);
        Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
        inputStream.close();

        if (selectedBitmap != null) {

            inputStream = context.getContentResolver().openInputStream(this.uri);
            // Stays 0 when EXIF cannot be read, so rotateBitmap then returns the bitmap unchanged.
            int orientation = 0;
            try {
                ExifInterface ei = new ExifInterface(inputStream);
                orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream.close();

            selectedBitmap = CommonUtils.rotateBitmap(selectedBitmap, orientation);
        }

        // May emit a ResizedBitmap holding null when decoding fails.
        it.onSuccess(new ResizedBitmap(selectedBitmap));
    }
}
