/*
 * Delivers a loaded bitmap to the editor view when run on the UI thread, treating a null bitmap as
 * a failed load.
 */
package app.editor.ads;

import android.graphics.Bitmap;

public final class PhotoLoadedUpdate implements Runnable {
    public final PhotoLoadListener loader;
    public final Bitmap bitmap;

    public PhotoLoadedUpdate(PhotoLoadListener loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if (this.bitmap == null) {
            loader.presenter.view.onImageLoadFailed();
        } else {
            loader.presenter.view.onImageLoaded(bitmap);
        }
    }
}
