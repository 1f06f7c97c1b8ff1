/*
 * Flips the stored favourite flag of one record inside a Realm transaction: it finds the
 * ResourceItemInRealm whose id equals the held app item's id and writes 1 when the flag is 0, else
 * 0.
 */
package app.editor.pick;

import com.syneno.EverlookAndroid.model.ResourceItemInApp;
import com.syneno.EverlookAndroid.model.ResourceItemInRealm;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.internal.Intrinsics;

public final class FavouriteToggleTransaction implements Realm.Transaction {
    public final ResourceItemInApp resourceItemInApp;

    @Override
    public final void execute(Realm realm) {
        RealmQuery realmQuery = realm.where(ResourceItemInRealm.class);
        realmQuery.equalTo("id", this.resourceItemInApp.getId());
        ResourceItemInRealm resourceItemInRealm = (ResourceItemInRealm) realmQuery.findFirst();
        // With no matching record this throws, so nothing is written.
        Intrinsics.checkNotNull(resourceItemInRealm);
        // Any nonzero value, such as 2, counts as set and becomes 0.
        if (resourceItemInRealm.isFavourite() == 0) {
            resourceItemInRealm.setFavourite(1);
        } else {
            resourceItemInRealm.setFavourite(0);
        }
    }

    public FavouriteToggleTransaction(ResourceItemInApp resourceItemInApp) {
        this.resourceItemInApp = resourceItemInApp;
    }
}
