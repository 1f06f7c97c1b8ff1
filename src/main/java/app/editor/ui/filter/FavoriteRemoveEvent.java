package app.editor.ui.filter;

import com.syneno.EverlookAndroid.model.FavoriteFilterInRealm;

import io.realm.RealmQuery;

import io.realm.Realm;

/**
 * A Realm transaction that removes the favorite matching this filter's name.
 */
public final class FavoriteRemoveEvent implements Realm.Transaction {

  public final FilterThumbnail customFilter;

  @Override
  public final void execute(Realm realm) {
    String filterName = this.customFilter.filter.filterName;
    // The lookup uses only the name, not the category.
    FavoriteFilterInRealm favFilter = realm.where(FavoriteFilterInRealm.class).equalTo("filter", filterName).findFirst();
    // When there is no match, nothing is deleted.
    if (favFilter != null) {
      favFilter.deleteFromRealm();
    }
  }

  public FavoriteRemoveEvent(FilterThumbnail filterThumbnail) {
    this.customFilter = filterThumbnail;
  }
}
