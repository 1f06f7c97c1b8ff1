// Stand-in for Dali's image reference (the real 0.3.4 can't build here): the view whose drawn
// content is blurred.
package at.favre.lib.dali.builder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ImageReference {
    private final View view;

    public ImageReference(View view) {
        this.view = view;
    }

    /** Draws the view, shrunk by sampleSize; null while the view has no size. Main thread only. */
    Bitmap snapshot(int sampleSize) {
        int scale = Math.max(1, sampleSize);
        int width = view.getWidth() / scale;
        int height = view.getHeight() / scale;
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / scale, 1f / scale);
        view.draw(canvas);
        return bitmap;
    }
}
