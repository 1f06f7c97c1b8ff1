/*
 * Tests what CustomApplication sets up at start. The catalogue download fills Realm with 28 items
 * in 14 categories. Feeding JSON to JsonBytesSuccessListener.itemParser updates existing rows by
 * id while keeping each row's local favourite mark. The preferences in PreferenceHolder are
 * encrypted, and the editor reads the value under key8FromJNI to hide or show its watermark. Realm
 * rows persist across tests, so the first test feeds back the catalogue as served and resets the
 * favourite before it ends.
 */
package com.syneno.EverlookAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import androidx.security.crypto.EncryptedSharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.syneno.EverlookAndroid.common.custom_view.original_image_view.OriginalImageView;
import com.syneno.EverlookAndroid.common.util.JNIManager;
import com.syneno.EverlookAndroid.editor.EditorActivity;
import com.syneno.EverlookAndroid.model.ResourceCategoryInRealm;
import com.syneno.EverlookAndroid.model.ResourceItemInRealm;

import java.nio.charset.StandardCharsets;

import app.editor.model.PreferenceHolder;
import io.realm.Realm;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import unnamed.JsonBytesSuccessListener;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomApplicationTest {
    /**
     * Returns the first row with that id from the default Realm, or null if there is none.
     */
    private static ResourceItemInRealm item(int id) {
        return Realm.getDefaultInstance().where(ResourceItemInRealm.class).equalTo("id", id).findFirst();
    }

    @Test
    public void startDownloadsTheCatalogueAndASecondDownloadUpdatesRows() {
        // The start-up download runs through the storage stand-in; its listeners run on the main
        // thread.
        EditorTestSupport.waitFor(() -> Realm.getDefaultInstance().where(ResourceItemInRealm.class).findAll().size() == 28);
        // The 14 categories arrive together with the 28 items.
        assertEquals(14, Realm.getDefaultInstance().where(ResourceCategoryInRealm.class).findAll().size());
        // Realm only allows writes inside a transaction.
        Realm.getDefaultInstance().executeTransaction(realm -> item(1).setFavourite(1));

        // A single item with id 1 and a new resourceLocation. Its isFavourite of 0 must not
        // overwrite the local mark.
        String changed = "[{\"id\": 1, \"isNew\": 0, \"isPremium\": 0, \"isShow\": 1, \"isFavourite\": 0,"
                + " \"resourceBitmapInBytes\": \"\", \"category\": \"Stubble\", \"parentCategory\": \"BEARD\","
                + " \"resourceLocation\": \"items/beard_1_v2.b64\", \"thumbnailLocation\": \"images/beard_1.png\","
                + " \"thumbnailUrl\": \"\"}]";
        // The parser is fed directly, and the results are asserted right after with no wait.
        JsonBytesSuccessListener.itemParser.onSuccess(changed.getBytes(StandardCharsets.UTF_8));

        // The count stays at 28, so the item updated row 1 instead of adding a row.
        assertEquals(28, Realm.getDefaultInstance().where(ResourceItemInRealm.class).findAll().size());
        assertEquals("items/beard_1_v2.b64", item(1).getResourceLocation());
        // The favourite mark is local state and survives the download.
        assertEquals(1, item(1).isFavourite());

        // The catalogue as served brings the row back for the tests that follow.
        Task<byte[]> served = FirebaseStorage.getInstance().getReference(JNIManager.key37FromJNI()).getBytes(3145728L);
        // 3145728 bytes is a 3 MiB limit. getResult is read straight away, which requires the task
        // to be complete already.
        JsonBytesSuccessListener.itemParser.onSuccess(served.getResult());
        // The served catalogue also keeps the favourite mark, so it is cleared by hand here.
        Realm.getDefaultInstance().executeTransaction(realm -> item(1).setFavourite(0));
        assertEquals("items/beard_1.b64", item(1).getResourceLocation());
    }

    @Test
    public void premiumReadersReadTheStoreThatStartSets() throws Exception {
        // Encrypted preferences need the AndroidKeyStore provider that AndroidKeyStoreRegistration
        // adds before the run.
        assertTrue(PreferenceHolder.preferences instanceof EncryptedSharedPreferences);
        // apply() updates the in-memory value at once, so the editor opened next reads true.
        PreferenceHolder.preferences.edit().putBoolean(JNIManager.key8FromJNI(), true).apply();
        EditorActivity editor = EditorTestSupport.openEditor(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        OriginalImageView mainView = editor.findViewById(R.id.iv_main_image_activity);
        // With true stored, the editor hides the watermark.
        assertEquals(View.INVISIBLE, mainView.overlay.watermarkView.getVisibility());

        PreferenceHolder.preferences.edit().putBoolean(JNIManager.key8FromJNI(), false).apply();
        // The new stored value only shows after refreshPremiumState, which the test calls
        // directly.
        editor.refreshPremiumState();
        assertEquals(View.VISIBLE, mainView.overlay.watermarkView.getVisibility());
    }
}
