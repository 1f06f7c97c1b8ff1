/*
 * Lists the device's image albums. It queries MediaStore's external images, sorted so the most
 * recently modified come first, and keeps only the first row seen for each bucket id. That first
 * row supplies the album's cover. The LinkedHashMap keeps albums in the order their newest photo
 * appears, so the album with the most recent photo comes first.
 */
package app.media.gallery.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.media.gallery.loader.model.Album;

/**
 * Reads the device's images from MediaStore.
 */
public final class MediaRepository {
    public final ContentResolver contentResolver;

    public MediaRepository(Context context) {
        this.contentResolver = context.getContentResolver();
    }

    /**
     * One album per MediaStore bucket, newest photo first, so each album's cover is its newest
     * photo. No images, or no answer from MediaStore, gives no albums.
     */
    public Iterable<Album> getAlbums() {
        LinkedHashMap<String, Album> albums = new LinkedHashMap<>();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                int idColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(idColumn);
                    // Rows without a bucket id are skipped. Later rows of a bucket already seen
                    // are older, so they never replace its cover.
                    if (bucketId == null || albums.containsKey(bucketId)) {
                        continue;
                    }
                    Album album = new Album();
                    album.bucketId = bucketId;
                    String bucketName = cursor.getString(nameColumn);
                    // A missing bucket name becomes an empty string, so the album strip never gets
                    // a null name.
                    album.bucketName = bucketName != null ? bucketName : "";
                    album.coverPath = cursor.getString(pathColumn);
                    albums.put(bucketId, album);
                }
            } finally {
                // Closing in finally releases the cursor even if a read throws.
                cursor.close();
            }
        }
        return new ArrayList<>(albums.values());
    }
}
