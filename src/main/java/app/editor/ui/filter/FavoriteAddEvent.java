package app.editor.ui.filter;

import com.syneno.EverlookAndroid.model.FavoriteFilterInRealm;

import io.realm.Realm;

/**
 * A Realm transaction that records a favorite by filter name and category. The bitmap and flags
 * are not stored.
 */
public final class FavoriteAddEvent implements Realm.Transaction {

  public final FilterThumbnail customFilter;

  @Override
  public final void execute(Realm realm) {
    realm.insertOrUpdate(new FavoriteFilterInRealm(this.customFilter.filter.filterName, this.customFilter.filter.categoryName));
  }

  public FavoriteAddEvent(FilterThumbnail filterThumbnail) {
    this.customFilter = filterThumbnail;
  }
}
