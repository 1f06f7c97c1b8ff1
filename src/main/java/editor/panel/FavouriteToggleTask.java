/*
 * Flips the stored favourite flag of one item inside a Realm transaction, writing 1 when the
 * record with the item's id holds 0 and 0 otherwise.
 */
package editor.panel;

import com.syneno.EverlookAndroid.model.ResourceItemInApp;
import com.syneno.EverlookAndroid.model.ResourceItemInRealm;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.internal.Intrinsics;

public final class FavouriteToggleTask implements Realm.Transaction {
    public final ResourceItemInApp item;

    @Override
    public final void execute(Realm realm) {
        RealmQuery realmQuery = realm.where(ResourceItemInRealm.class);
        realmQuery.equalTo("id", this.item.getId());
        ResourceItemInRealm resourceItemInRealm = (ResourceItemInRealm) realmQuery.findFirst();
        // With no matching record this throws and nothing is written.
        Intrinsics.checkNotNull(resourceItemInRealm);
        // Any nonzero value, such as 2, counts as set and becomes 0.
        if (resourceItemInRealm.isFavourite() == 0) {
            resourceItemInRealm.setFavourite(1);
        } else {
            resourceItemInRealm.setFavourite(0);
        }
    }

    public FavouriteToggleTask(ResourceItemInApp resourceItemInApp) {
        this.item = resourceItemInApp;
    }
}
