package ui.resourcepicker;

import android.net.Uri;

import com.syneno.EverlookAndroid.model.ResourceItemInRealm;

import io.realm.RealmQuery;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

/**
 * Writes the downloaded thumbnail URL into the stored ResourceItemInRealm whose id matches the
 * listener's item.
 */
public final class ThumbnailSaveTransaction implements Realm.Transaction {
    public final ThumbnailLoadSuccessListener uri;
    public final Uri uri2;

    public ThumbnailSaveTransaction(ThumbnailLoadSuccessListener uri, Uri uri2) {
        this.uri = uri;
        this.uri2 = uri2;
    }

    @Override
    public final void execute(Realm dataManager) {
        RealmQuery query = dataManager.where(ResourceItemInRealm.class);
        query.equalTo("id", this.uri.item.getId());
        ResourceItemInRealm resourceItemInRealm = (ResourceItemInRealm) query.findFirst();
        // Throws if no stored record has that id.
        Intrinsics.checkNotNull(resourceItemInRealm);
        // The string form of the URI is stored, the same value the in-memory item receives.
        String uri = this.uri2.toString();
        Intrinsics.checkNotNullExpressionValue(uri, "it.toString()");
        resourceItemInRealm.setThumbnailUrl(uri);
        dataManager.insertOrUpdate(resourceItemInRealm);
    }
}
