/*
 * Writes category records into a Realm database as one Realm transaction. The constructor keeps a
 * JSON array whose elements are JSON strings, a Gson instance and the target Type. execute then
 * reads each element in order, deserializes it with Gson and inserts or updates it in the realm it
 * is handed.
 */
package app.store;

import com.google.gson.Gson;
import com.syneno.EverlookAndroid.model.ResourceCategoryInRealm;

import java.lang.reflect.Type;

import org.json.JSONArray;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryParser implements Realm.Transaction {
    @Override
    public final void execute(Realm realm) {
        try {
            int length = this.categories.length();

            for (int i = 0; i < length; i++) {
                final String stringCategory = this.categories.getString(i);
                Object parsed = this.gson.fromJson(stringCategory, this.type);
                // Gson returns null for an empty JSON string, and this check turns that into an
                // exception before the cast and the write.
                Intrinsics.checkNotNullExpressionValue(parsed, "gson.fromJson(stringCategory, type)");
                ResourceCategoryInRealm category = (ResourceCategoryInRealm)parsed;
                realm.insertOrUpdate(category);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

    }

    public CategoryParser(final JSONArray categories, final Gson gson, final Type type) {
        this.categories = categories;
        this.gson = gson;
        this.type = type;
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final JSONArray categories;
    public final Gson gson;
    public final Type type;
}
