package app.editor.ads;

import android.graphics.Bitmap;

/**
 * Callbacks from the presenter: the photo loaded or failed, faces detected, filter thumbnails ready.
 */
public interface EditorView {
    void onImageLoaded(Bitmap bitmap);
    void onImageLoadFailed();
    void onFaceDetectionFinished();
    void onFiltersLoaded(boolean isVisible);

}
