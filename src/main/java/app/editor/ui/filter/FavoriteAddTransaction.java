/*
 * A Realm transaction that records the thumbnail's filter as a favorite, by filter name and
 * category name, when Realm runs execute.
 */
package app.editor.ui.filter;

import com.syneno.EverlookAndroid.model.FavoriteFilterInRealm;

import io.realm.Realm;

public final class FavoriteAddTransaction implements Realm.Transaction {

  public final FilterThumbnail thumbnail;

  @Override
  public final void execute(Realm realm) {
    realm.insertOrUpdate(new FavoriteFilterInRealm(this.thumbnail.filter.filterName, this.thumbnail.filter.categoryName));
  }

  public FavoriteAddTransaction(FilterThumbnail filterThumbnail) {
    this.thumbnail = filterThumbnail;
  }
}
