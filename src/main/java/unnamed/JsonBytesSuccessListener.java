/*
 * Decodes downloaded bytes as a UTF-8 JSON array and writes them into the default Realm in an
 * asynchronous transaction, handing the array, a new Gson and a type-token Type to a category
 * parser or an item parser by mode. The two static instances cover both modes, so callers can pass
 * them as success listeners without constructing new ones.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONArray;

import app.store.ItemParser;
import app.store.ItemTypeToken;
import app.store.CategoryParser;
import app.store.CategoryTypeToken;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import io.realm.Realm;

public final class JsonBytesSuccessListener<TResult> implements OnSuccessListener<byte[]> {
   public final int mode;

   @Override
   public final void onSuccess(byte[] bytes) {
      try {
      // Mode 0 parses categories and mode 1 items; other modes throw
      // NullPointerException.
      switch (this.mode) {
         case 0:
            Intrinsics.checkNotNullExpressionValue(bytes, "bytes");
            // JSONArray throws JSONException when the text is not a JSON array; the catch below
            // passes it on unchanged.
            JSONArray categories = new JSONArray(new String(bytes, Charsets.UTF_8));
            Type categoryType = (new CategoryTypeToken()).getType();
            Gson categoryGson = new Gson();
            // Both callbacks are null, so onSuccess returns before the data is stored and nothing
            // here learns whether the transaction succeeded.
            Realm.getDefaultInstance().executeTransactionAsync(new CategoryParser(categories, categoryGson, categoryType), null, null);
            return;
         case 1:
            Intrinsics.checkNotNullExpressionValue(bytes, "bytes");
            JSONArray items = new JSONArray(new String(bytes, Charsets.UTF_8));
            Type itemType = (new ItemTypeToken()).getType();
            Gson itemGson = new Gson();
            Realm.getDefaultInstance().executeTransactionAsync(new ItemParser(items, itemGson, itemType), null, null);
            return;
         default:
            throw null;
      }
      } catch (Throwable error) {
         // onSuccess cannot declare the checked JSONException, so rethrow throws it as is, without
         // wrapping.
         throw rethrow(error);
      }
   }

   public JsonBytesSuccessListener(int mode) {
      this.mode = mode;
   }

   // Rethrows any throwable, checked ones included, without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public static final JsonBytesSuccessListener categoryParser = new JsonBytesSuccessListener(0);
   public static final JsonBytesSuccessListener itemParser = new JsonBytesSuccessListener(1);
}
