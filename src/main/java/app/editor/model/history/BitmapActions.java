/*
 * Five void callbacks: one receives a Bitmap, four take no arguments.
 */
package app.editor.model.history;

import android.graphics.Bitmap;

public interface BitmapActions {
    void showBitmap(Bitmap bitmap);

    void enableUndo();

    void disableUndo();

    void enableRedo();

    void disableRedo();

}
