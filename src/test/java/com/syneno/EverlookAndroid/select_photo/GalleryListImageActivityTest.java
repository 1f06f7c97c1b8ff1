/*
 * Tests the photo picker against a fake media provider that always returns one device photo in a
 * "Camera" album. The picker asks for permission with code 69 and shows no albums until that
 * request is answered. After the grant it lists "All", "Sample" and "Camera", and tapping a grid
 * cell starts the editor with that photo's path. Choosing the "Sample" album switches the grid to
 * a bundled sample path. The helpers idle the looper, read album names and tap cells, and each tap
 * also asserts that the editor was the activity started.
 */
package com.syneno.EverlookAndroid.select_photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.editor.EditorActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GalleryListImageActivityTest {
    /**
     * The expected "PHOTO" extra for the one device photo, and the _data value the fake provider
     * returns.
     */
    private static final String DEVICE_PHOTO = "/sdcard/DCIM/Camera/photo.jpg";

    /** MediaStore with one device photo in the album "Camera". */
    public static final class OnePhotoMediaStore extends ContentProvider {
        /**
         * Ignores uri, selection, args and order and always returns exactly one row. Each
         * requested column is filled from the map by name, a column missing from the map gets
         * null, and a null projection would throw in the loop.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Map<String, Object> row = new HashMap<>();
            row.put("_data", DEVICE_PHOTO);
            row.put("date_added", 1L);
            row.put("date_modified", 2L);
            row.put("bucket_id", "42");
            row.put("bucket_display_name", "Camera");
            MatrixCursor cursor = new MatrixCursor(projection);
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : projection) {
                builder.add(row.get(column));
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void afterPermissionItListsAlbumsAndATapOpensTheEditorWithThatPhoto() {
        // Registered under the "media" authority, which MediaStore Uris use, so the picker's
        // queries reach OnePhotoMediaStore.
        Robolectric.buildContentProvider(OnePhotoMediaStore.class).create("media");
        GalleryListImageActivity picker = Robolectric.buildActivity(GalleryListImageActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        assertEquals(69, request.requestCode);
        RecyclerView albums = picker.findViewById(R.id.album_list_recyclerView);
        RecyclerView grid = picker.findViewById(R.id.recyclerViewGallery);
        // Before the permission is answered, the album adapter is empty.
        assertEquals(0, albums.getAdapter().getItemCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // 0 is PERMISSION_GRANTED for the single requested entry.
        picker.onRequestPermissionsResult(69, request.requestedPermissions, new int[]{0});
        layout();
        assertEquals("All", albumName(albums, 0));
        assertEquals("Sample", albumName(albums, 1));
        // The fake provider's bucket_display_name becomes the third album, after the two fixed
        // ones.
        assertEquals("Camera", albumName(albums, 2));
        // With "All" showing, the grid holds only the one device photo.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(DEVICE_PHOTO, tap(picker, grid, 0).getStringExtra("PHOTO"));

        albums.findViewHolderForAdapterPosition(1).itemView.performClick();
        layout();
        assertEquals("sample/2.JPG", tap(picker, grid, 0).getStringExtra("PHOTO"));

        picker.findViewById(R.id.bt_top_left).performClick();
        assertTrue(picker.isFinishing());
    }

    /**
     * Running posted work for 500 ms lets the RecyclerViews bind and lay out. Without it,
     * findViewHolderForAdapterPosition returns null for the rows.
     */
    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String albumName(RecyclerView albums, int position) {
        return ((TextView) albums.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_album_name)).getText().toString();
    }

    /**
     * Clicks the cell at that position and returns the intent it started, after asserting that it
     * targets EditorActivity.
     */
    private static Intent tap(GalleryListImageActivity picker, RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
