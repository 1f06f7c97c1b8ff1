package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONArray;

import app.store.ListParser;
import app.store.ListTypeToken;
import app.store.ObjectParser;
import app.store.ObjectTypeToken;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import io.realm.Realm;

/**
 * Parses a downloaded byte array as a UTF-8 JSON array and hands it, with a Gson instance and the
 * element type, to the parser selected by mode.
 */
public final class JsonBytesSuccessListener<TResult> implements OnSuccessListener<byte[]> {
   public final int mode;

   @Override
   public final void onSuccess(byte[] bytes) {
      try {
      // Mode 0 uses the object type token and mode 1 the list type token; other modes throw
      // NullPointerException.
      switch (this.mode) {
         case 0:
            Intrinsics.checkNotNullExpressionValue(bytes, "bytes");
            JSONArray array = new JSONArray(new String(bytes, Charsets.UTF_8));
            Type type = (new ObjectTypeToken()).getType();
            Gson gson = new Gson();
            Realm.n().m(new ObjectParser(array, gson, type), null, null);
            return;
         case 1:
            Intrinsics.checkNotNullExpressionValue(bytes, "bytes");
            JSONArray array2 = new JSONArray(new String(bytes, Charsets.UTF_8));
            Type type2 = (new ListTypeToken()).getType();
            Gson gson2 = new Gson();
            Realm.n().m(new ListParser(array2, gson2, type2), null, null);
            return;
         default:
            throw null;
      }
      } catch (Throwable error) {
         // Rethrows checked JSON errors unchanged, so onSuccess can keep its no-throws signature.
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

   /**
    * Shared instances for each mode; they hold no state besides the mode.
    */
   public static final JsonBytesSuccessListener simpleParser = new JsonBytesSuccessListener(0);
   public static final JsonBytesSuccessListener typedParser = new JsonBytesSuccessListener(1);
}
