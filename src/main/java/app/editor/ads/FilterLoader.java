package app.editor.ads;

import android.graphics.Bitmap;

import com.syneno.EverlookAndroid.model.FavoriteFilterInRealm;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import io.realm.Realm;
import io.realm.RealmResults;

import kotlin.jvm.internal.Intrinsics;

/**
 * Realm transaction that reads the saved favorite filter names, then hands them to a coroutine
 * that builds one thumbnail per preset from the given bitmap.
 */
public final class FilterLoader implements Realm.Transaction {
    public final EditorPresenter presenter;
    public final Bitmap bitmap;

    public FilterLoader(EditorPresenter presenter, Bitmap bitmap) {
        this.presenter = presenter;
        this.bitmap = bitmap;
    }

    @Override
    public final void execute(Realm realm) {
        // Query all stored favorite filters
        // They come back in stored order. Order does not matter because the names are only used
        // for membership checks.
        RealmResults<FavoriteFilterInRealm> favoriteFilters = realm.where(FavoriteFilterInRealm.class).findAll();
        ArrayList favoriteNames = new ArrayList<>();
        Intrinsics.checkNotNullExpressionValue(favoriteFilters, "favoriteFilters");
        Iterator<FavoriteFilterInRealm> iterator = favoriteFilters.iterator();
        while (iterator.hasNext()) {
            favoriteNames.add(((FavoriteFilterInRealm) iterator.next()).getFilter());
        }
        // The thumbnails are rendered off this transaction on Dispatchers.Default. The presenter
        // serves as the coroutine scope, and the favorites list is passed in by value.
        BuildersKt.launch(this.presenter, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new FilterThumbnailBuilder(this, favoriteNames, null));
    }
}
