/*
 * Read contract for editor resources: the categories under a parent body category, and the items
 * under a parent, optionally narrowed by category name or to favourites.
 */
package app.editor.ads;

import com.syneno.EverlookAndroid.model.ResourceCategoryInApp;
import com.syneno.EverlookAndroid.model.ResourceItemInApp;

import app.editor.model.BodyCategory;

import java.util.ArrayList;

public interface ResourceRepository {

    ArrayList<ResourceCategoryInApp> getCategories(BodyCategory parentCategory);

    ArrayList<ResourceItemInApp> getItems(BodyCategory parentCategory, String category, boolean favouritesOnly);

}
