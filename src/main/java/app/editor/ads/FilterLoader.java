package app.editor.ads;

import android.graphics.Bitmap;

import com.syneno.EverlookAndroid.model.FavoriteFilterInRealm;

import io.realm.internal.OsResults;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;
import io.realm.internal.core.DescriptorOrdering;

import java.util.ArrayList;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.OrderedRealmCollectionImpl;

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
        realm.b();
        DescriptorOrdering ordering = new DescriptorOrdering();
        TableQuery query;
        // If the class is not a RealmModel, the query stays null and query.a() below throws, so
        // this transaction needs FavoriteFilterInRealm to be a model class.
        if (!RealmModel.class.isAssignableFrom(FavoriteFilterInRealm.class)) {
            query = null;
        } else {
            Table table = realm.k.c(FavoriteFilterInRealm.class).c_3;
            long nativeWhere = table.nativeWhere(table.a_4);
            query = new TableQuery(table.b, table, nativeWhere);
        }
        realm.b();
        OsSharedRealm sharedRealm = realm.e;
        int mode = OsResults.i;
        query.a();
        // The ordering is empty, so results come back in stored order. Order does not matter
        // because the names are only used for membership checks.
        long nativeCreateResults = OsResults.nativeCreateResults(sharedRealm.getNativePtr(), query.b, ordering.a);
        OsResults results = new OsResults(sharedRealm, query.a, nativeCreateResults);
        OrderedRealmCollectionImpl favoriteFilters = new RealmResults<>(realm, results, FavoriteFilterInRealm.class);
        favoriteFilters.a.b();
        OsResults osResults = favoriteFilters.d;
        // Evaluates the query before iterating, so the iterator sees loaded rows.
        if (!osResults.e) {
            OsResults.nativeEvaluateQueryIfNeeded(osResults.a_4, false);
            osResults.notifyChangeListeners(0L);
        }
        ArrayList arrayList = new ArrayList<>();
        Intrinsics.checkNotNullExpressionValue(favoriteFilters, "favoriteFilters");
        OsResults.a iterator = favoriteFilters.new a();
        while (iterator.hasNext()) {
            arrayList.add(((FavoriteFilterInRealm) iterator.next()).getFilter());
        }
        // The thumbnails are rendered off this transaction on Dispatchers.Default. The presenter
        // serves as the coroutine scope, and the favorites list is passed in by value.
        BuildersKt.launch(this.presenter, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new FilterThumbnailBuilder(this, arrayList, null));
    }
}
