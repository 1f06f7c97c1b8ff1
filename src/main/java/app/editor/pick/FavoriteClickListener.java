/*
 * Toggles a resource item's favourite mark when its icon is tapped. It flips the icon's selected
 * state and swaps in the enabled or disabled favourite drawable to match. It then records the
 * change through a FavouriteToggleTransaction run synchronously on the default Realm, after the
 * view has already changed.
 */
package app.editor.pick;

import android.view.View;
import android.widget.ImageView;

import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.model.ResourceItemInApp;

import java.util.Objects;

import io.realm.Realm;

public final class FavoriteClickListener implements View.OnClickListener {
    public final ResourceAdapter.ItemViewHolder holder;
    public final ResourceItemInApp item;

    public FavoriteClickListener(ResourceAdapter.ItemViewHolder itemViewHolder, ResourceItemInApp resourceItemInApp) {
        this.holder = itemViewHolder;
        this.item = resourceItemInApp;
    }

    @Override
    public final void onClick(View view) {
        ImageView favoriteIcon = (ImageView) this.holder.itemView.findViewById(R.id.iv_item_favorite);
        boolean isFavorite = true;
        // The new state is read back from the view. Tapping an unselected icon makes isFavorite
        // true and shows the enabled drawable.
        favoriteIcon.setSelected(!favoriteIcon.isSelected());
        if (!((ImageView) this.holder.itemView.findViewById(R.id.iv_item_favorite)).isSelected()) {
            isFavorite = false;
        }
        if (isFavorite) {
            ((ImageView) this.holder.itemView.findViewById(R.id.iv_item_favorite)).setImageDrawable(this.holder.itemView.getResources().getDrawable(R.drawable.ic_favorite_dark_background_enable, null));
        } else {
            ((ImageView) this.holder.itemView.findViewById(R.id.iv_item_favorite)).setImageDrawable(this.holder.itemView.getResources().getDrawable(R.drawable.ic_favorite_dark_background_disable, null));
        }
        ResourceAdapter resourceAdapter = this.holder.adapter;
        ResourceItemInApp resourceItemInApp = this.item;
        // Throws if the holder has no adapter. The adapter is not otherwise used here.
        Objects.requireNonNull(resourceAdapter);
        Realm.getDefaultInstance().executeTransaction(new FavouriteToggleTransaction(resourceItemInApp));
    }
}
