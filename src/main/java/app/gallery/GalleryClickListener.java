/*
 * The photo-tap callback for the gallery grid. It opens EditorActivity with the tapped path as the
 * PHOTO extra and is written as a one-argument Kotlin function, which matches GalleryAdapter's
 * onPhotoClick.
 */
package app.gallery;

import android.app.Activity;
import android.content.Intent;

import com.syneno.EverlookAndroid.editor.EditorActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * A tapped photo opens the editor with its path as the "PHOTO" extra.
 */
public final class GalleryClickListener extends Lambda<Unit> implements Function1<String, Unit> {
    public final Activity activity;

    public GalleryClickListener(Activity activity) {
        // The Lambda superclass takes the function's arity, 1 for the path.
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(String path) {
        Intent intent = new Intent(activity, EditorActivity.class);
        intent.putExtra("PHOTO", path);
        activity.startActivity(intent);
        return Unit.INSTANCE;
    }
}
