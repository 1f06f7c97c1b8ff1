package app.editor.model.history;

import android.graphics.Bitmap;

/**
 * Operations a BitmapHistory drives on the bitmap it wraps.
 */
public interface BitmapActions {
    void cancel();

    void apply();

    void reset();

    void save();

    void setBitmap(Bitmap item);

}
