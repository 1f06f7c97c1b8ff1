/*
 * Persists a thumbnail's download address. Within a Realm transaction it finds the stored item
 * with the listener's item id, writes the Uri's string form as its thumbnail URL and saves it.
 * ThumbnailLoadListener queues this transaction asynchronously after setting the same value on the
 * in-memory item.
 */
package app.editor.pick;

import android.net.Uri;

import com.syneno.EverlookAndroid.model.ResourceItemInRealm;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.internal.Intrinsics;

public final class SaveThumbnailTransaction implements Realm.Transaction {

    public final ThumbnailLoadListener listener;

    public final Uri uri;

    public SaveThumbnailTransaction(ThumbnailLoadListener thumbnailLoadListener, Uri uri) {
        this.listener = thumbnailLoadListener;
        this.uri = uri;
    }

    @Override
    public final void execute(Realm realm) {
        RealmQuery query = realm.where(ResourceItemInRealm.class);
        query.equalTo("id", this.listener.item.getId());
        ResourceItemInRealm resourceItemInRealm = (ResourceItemInRealm) query.findFirst();
        // Throws if no stored item matches the id, so nothing is written.
        Intrinsics.checkNotNull(resourceItemInRealm);
        String uriString = this.uri.toString();
        Intrinsics.checkNotNullExpressionValue(uriString, "it.toString()");
        resourceItemInRealm.setThumbnailUrl(uriString);
        realm.insertOrUpdate(resourceItemInRealm);
    }
}
