package app.editor.ads;

import android.graphics.Bitmap;

/**
 * Display hooks for loading and saving state and the resulting bitmap.
 */
public interface EditorView {
    void showLoading();
    void hideLoading();
    void setSaving(boolean saving);
    void applyBitmap(Bitmap filteredBitmap);

}
