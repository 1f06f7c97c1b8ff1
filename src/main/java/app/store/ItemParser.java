/*
 * Writes resource items into a Realm database inside a Realm transaction, merging each one with
 * the row already stored under the same id. For each JSON string in the array, execute
 * deserializes an item with Gson and queries the realm for a stored row with that id. When a row
 * is found, execute copies five locally kept fields from it onto the new object and then inserts
 * or updates the result. Items with no stored match are written exactly as received.
 */
package app.store;

import com.google.gson.Gson;
import com.syneno.EverlookAndroid.model.ResourceItemInRealm;

import io.realm.RealmQuery;

import java.lang.reflect.Type;

import org.json.JSONArray;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

public final class ItemParser implements Realm.Transaction {
    @Override
    public final void execute(Realm realm) {
        try {
            int length = this.resources.length();

            for (int i = 0; i < length; i++) {
                final String stringResource = this.resources.getString(i);
                Object parsed = this.gson.fromJson(stringResource, this.type);
                Intrinsics.checkNotNullExpressionValue(parsed, "gson.fromJson(stringResource, type)");
                ResourceItemInRealm resource = (ResourceItemInRealm)parsed;
                RealmQuery query = realm.where(ResourceItemInRealm.class);
                // The query runs in this transaction's realm, so an item written earlier in the
                // same loop with the same id is found as existing too.
                query.equalTo("id", resource.getId());

                final ResourceItemInRealm existingResource = (ResourceItemInRealm)query.findFirst();
                if (existingResource != null) {
                    // Keep the values already stored locally.
                    resource.setNew(existingResource.isNew());
                    resource.setFavourite(existingResource.isFavourite());
                    resource.setResourceBitmapInBytes(existingResource.getResourceBitmapInBytes());
                    resource.setThumbnailUrl(existingResource.getThumbnailUrl());
                    resource.setPremium(existingResource.isPremium());
                    }

                // Example: if the stored row has favourite true and the incoming JSON has false,
                // the row written here keeps true.
                realm.insertOrUpdate(resource);
                }
            }
            catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

    
    public ItemParser(final JSONArray resources, final Gson gson, final Type type) {
        this.resources = resources;
        this.gson = gson;
        this.type = type;
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final JSONArray resources;

    public final Gson gson;

    public final Type type;
}
