/*
 * Deletes the stored favorite record whose filter field equals the thumbnail's preset name, run by
 * Realm inside a write transaction.
 */
package app.editor.ui.filter;

import com.syneno.EverlookAndroid.model.FavoriteFilterInRealm;

import io.realm.RealmQuery;

import io.realm.Realm;

public final class FavoriteRemoveTransaction implements Realm.Transaction {

  public final FilterThumbnail thumbnail;

  @Override
  public final void execute(Realm realm) {
    String filterName = this.thumbnail.filter.filterName;
    // Only the first matching record is removed; any duplicates stay, and with no match nothing
    // changes.
    FavoriteFilterInRealm favFilter = realm.where(FavoriteFilterInRealm.class).equalTo("filter", filterName).findFirst();
    if (favFilter != null) {
      favFilter.deleteFromRealm();
    }
  }

  public FavoriteRemoveTransaction(FilterThumbnail filterThumbnail) {
    this.thumbnail = filterThumbnail;
  }
}
