/*
 * Reads editor resources from the default Realm database and copies them into app-side objects for
 * the ResourceRepository contract. Categories are filtered by parent category. Items are filtered
 * by parent category plus either a category name or, when none is given, an optional favourite
 * flag. Most parent categories also get a placeholder item at the front. Each call builds a new
 * ArrayList from the query results.
 */
package app.editor.ads;

import com.syneno.EverlookAndroid.model.ResourceCategoryInApp;
import com.syneno.EverlookAndroid.model.ResourceCategoryInRealm;
import com.syneno.EverlookAndroid.model.ResourceItemInApp;
import com.syneno.EverlookAndroid.model.ResourceItemInRealm;

import app.editor.model.BodyCategory;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

public final class EditorModel implements ResourceRepository {
     /**
      * Taken once when the model is built and shared by both methods; Realm instances are bound to
      * the thread that opened them, so these methods must run on that thread.
      */
     public final Realm realm = Realm.getDefaultInstance();

    @Override
  public ArrayList<ResourceCategoryInApp> getCategories(BodyCategory parentCategory) {

        ArrayList<ResourceCategoryInApp> list = new ArrayList<>();

        RealmQuery<ResourceCategoryInRealm> query = realm.where(ResourceCategoryInRealm.class);
        // Parent categories are matched by the enum constant's name() string, for example
        // BodyCategory.TATTOO compares against "TATTOO".
        query.equalTo("parentCategory", parentCategory.name());
        List<ResourceCategoryInRealm> results = query.findAll();

        for (ResourceCategoryInRealm item : results) {
            // Only the category string is carried into the app object.
            ResourceCategoryInApp resourceCategoryInApp = new ResourceCategoryInApp(item.getCategory());
            list.add(resourceCategoryInApp);
        }

        return list;
    }

   @Override
   public ArrayList<ResourceItemInApp> getItems(BodyCategory parentCategory, String category, boolean favouritesOnly) {
        ArrayList<ResourceItemInApp> list = new ArrayList<>();

       // For every parent category except TATTOO, ACCESSORIES and STICKER, index 0 of the result
       // is a placeholder item with fixed location and tag, ahead of the database items. For those
       // three, the list holds only database items.
       if(parentCategory != BodyCategory.TATTOO && parentCategory != BodyCategory.ACCESSORIES && parentCategory != BodyCategory.STICKER) {
           ResourceItemInApp firstBlankItem = new ResourceItemInApp();
           firstBlankItem.setResourceLocation("abc");
           firstBlankItem.setTag("xxx");
           list.add(firstBlankItem);
       }

        List<ResourceItemInRealm> items;

        // When a category name is given, favouritesOnly is ignored. With a null category and
        // favouritesOnly false, every item under the parent category is returned.
        if (category == null) {
            if(favouritesOnly) {
                 RealmQuery<ResourceItemInRealm> query = realm.where(ResourceItemInRealm.class);
                 query.equalTo("parentCategory", parentCategory.name());
                 // The favourite flag is stored as an integer, and only rows equal to 1 count as
                 // favourites.
                 query.equalTo("isFavourite", 1);
                 items = query.findAll();
            } else {
                 RealmQuery<ResourceItemInRealm> query = realm.where(ResourceItemInRealm.class);
                 query.equalTo("parentCategory", parentCategory.name());
                 items = query.findAll();
            }
        } else {
             RealmQuery<ResourceItemInRealm> query = realm.where(ResourceItemInRealm.class);
             query.equalTo("parentCategory", parentCategory.name());
             query.equalTo("category", category);
             items = query.findAll();
        }

        for (ResourceItemInRealm item : items) {
            // Copies nine fields, including the raw bitmap bytes, so the app object no longer
            // depends on the Realm row.
            ResourceItemInApp resourceItemInApp = new ResourceItemInApp(
                    item.getId(),
                    item.isNew(),
                    item.isPremium(),
                    item.isShow(),
                    item.isFavourite(),
                    item.getCategory(),
                    item.getResourceLocation(),
                    item.getThumbnailLocation(),
                    item.getResourceBitmapInBytes());
            list.add(resourceItemInApp);
        }

        return list;
    }



}
