/*
 * Receives the outcome of a Glide bitmap load for the editor and forwards it to the view on the UI
 * thread, by casting the presenter's view to EditorActivity and posting to runOnUiThread. A
 * failure calls onImageLoadFailed; a success posts a PhotoLoadedUpdate carrying the bitmap.
 */
package app.editor.ads;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.GlideException;
import com.syneno.EverlookAndroid.editor.EditorActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class PhotoLoadListener implements RequestListener<Bitmap> {
    public final EditorPresenter presenter;

    public PhotoLoadListener(EditorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
        ((EditorActivity) this.presenter.view).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                PhotoLoadListener.this.presenter.view.onImageLoadFailed();
            }
        });
        // Returning false lets Glide go on with its usual handling of the failure after this
        // callback.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = resource;
        ((EditorActivity) this.presenter.view).runOnUiThread(new PhotoLoadedUpdate(
                this,
                bitmap));
        // Returning false also leaves the resource to Glide's normal delivery to its target.
        return false;
    }
}
