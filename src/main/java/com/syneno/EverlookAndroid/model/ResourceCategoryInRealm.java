package com.syneno.EverlookAndroid.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A catalogue category as stored locally: its name and the body category it belongs to. The name
 * is the key, so a second download updates the row.
 */
public class ResourceCategoryInRealm extends RealmObject {
    /**
     * Primary key, so one row per category name.
     */
    @PrimaryKey
    private String category = "";
    /**
     * Realm fills this when reading; no code here sets it.
     */
    private String parentCategory = "";

    /**
     * Realm builds objects through this no-argument constructor.
     */
    public ResourceCategoryInRealm() {
    }

    public final String getCategory() {
        return category;
    }

    public final String getParentCategory() {
        return parentCategory;
    }
}
