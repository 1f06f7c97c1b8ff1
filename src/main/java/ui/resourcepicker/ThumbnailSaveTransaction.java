/*
 * Realm transaction that writes a fetched thumbnail URL onto the stored record whose id matches
 * the listener's item.
 */
package ui.resourcepicker;

import android.net.Uri;

import com.syneno.EverlookAndroid.model.ResourceItemInRealm;

import io.realm.RealmQuery;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailSaveTransaction implements Realm.Transaction {
    public final ThumbnailLoadSuccessListener listener;
    public final Uri uri;

    public ThumbnailSaveTransaction(ThumbnailLoadSuccessListener listener, Uri uri) {
        this.listener = listener;
        this.uri = uri;
    }

    @Override
    public final void execute(Realm realm) {
        RealmQuery query = realm.where(ResourceItemInRealm.class);
        query.equalTo("id", this.listener.item.getId());
        ResourceItemInRealm resourceItemInRealm = (ResourceItemInRealm) query.findFirst();
        // If no record matches, checkNotNull throws inside the transaction instead of writing
        // anything.
        Intrinsics.checkNotNull(resourceItemInRealm);
        // The URL is converted to a string in the same way as the value set on the in-memory item,
        // so both copies match.
        String uriString = this.uri.toString();
        Intrinsics.checkNotNullExpressionValue(uriString, "it.toString()");
        resourceItemInRealm.setThumbnailUrl(uriString);
        realm.insertOrUpdate(resourceItemInRealm);
    }
}
