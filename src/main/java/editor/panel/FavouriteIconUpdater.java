/*
 * Realm transaction that only reads: it finds the record with the item's id and mirrors its
 * favourite flag on the fragment's favourite button. Flag 0 gives an unselected button with the
 * disabled drawable; any other value gives a selected button with the enabled drawable. Since it
 * changes views, the transaction must run on the UI thread.
 */
package editor.panel;

import android.app.Activity;
import android.widget.ImageView;

import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.model.ResourceItemInApp;
import com.syneno.EverlookAndroid.model.ResourceItemInRealm;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.internal.Intrinsics;

public final class FavouriteIconUpdater implements Realm.Transaction {
    public final ResourceItemInApp item;
    public final ResourcePanelFragment fragment;

    public FavouriteIconUpdater(ResourceItemInApp resourceItemInApp, ResourcePanelFragment fragment) {
        this.item = resourceItemInApp;
        this.fragment = fragment;
    }

    @Override
    public final void execute(Realm realm) {
        RealmQuery realmQuery = realm.where(ResourceItemInRealm.class);
        realmQuery.equalTo("id", this.item.getId());
        ResourceItemInRealm resourceItemInRealm = (ResourceItemInRealm) realmQuery.findFirst();
        // With no matching record this throws before the button is changed.
        Intrinsics.checkNotNull(resourceItemInRealm);
        if (resourceItemInRealm.isFavourite() == 0) {
            this.fragment.getFavoriteButton().setSelected(false);
            ImageView favoriteButton = this.fragment.getFavoriteButton();
            Activity activity = this.fragment.getActivity();
            // A detached fragment has no activity, so the drawable is cleared while the selected
            // state is still set.
            favoriteButton.setImageDrawable(activity != null ? activity.getResources().getDrawable(R.drawable.ic_favorite_disable, null) : null);
            return;
        }
        this.fragment.getFavoriteButton().setSelected(true);
        ImageView favoriteButton = this.fragment.getFavoriteButton();
        Activity activity = this.fragment.getActivity();
        favoriteButton.setImageDrawable(activity != null ? activity.getResources().getDrawable(R.drawable.ic_favorite_enable, null) : null);
    }
}
