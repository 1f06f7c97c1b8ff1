// Stand-in for Dali's ImageView target (the real 0.3.4 can't build here): shows the blurred
// bitmap in the ImageView, on the main thread.
package at.favre.lib.dali.builder;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class ImageViewTarget {
    private final ImageView imageView;

    public ImageViewTarget(BlurBuilder builder, ImageView imageView) {
        this.imageView = imageView;
    }

    void show(final Bitmap bitmap) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(bitmap);
            }
        });
    }
}
