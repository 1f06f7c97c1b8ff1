package com.syneno.EverlookAndroid.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A filter preset marked as favourite, keyed by the preset's name.
 */
public class FavoriteFilterInRealm extends RealmObject {
    /**
     * Primary key, so there is one row per preset name; saving the same name again must update it.
     */
    @PrimaryKey
    private String filter = "";
    private String category = "";

    /**
     * Realm builds objects through this no-argument constructor.
     */
    public FavoriteFilterInRealm() {
    }

    public FavoriteFilterInRealm(String filter, String category) {
        this.filter = filter;
        this.category = category;
    }

    public final String getFilter() {
        return filter;
    }
}
