/*
 * Handles a tap on an album in the gallery screen's album strip. It first nudges the strip so the
 * neighbouring album comes into view. It then clears and refills the activity's galleryPaths list
 * and notifies galleryAdapter. The "All" album copies every entry of photoPaths, the "Sample"
 * bucket gets one fixed path, and any other bucket is read from MediaStore by its bucket id.
 * Because the list is cleared before each refill, galleryPaths holds only the chosen album's
 * paths.
 */
package app.gallery

import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import app.media.gallery.loader.model.Album
import app.media.gallery.loader.model.Photo
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.common.util.SpeedyLinearLayoutManager
import com.syneno.EverlookAndroid.select_photo.GalleryListImageActivity

class AlbumSelectAction(private val activity: GalleryListImageActivity) :
    (Album, Int) -> Unit {

    override fun invoke(album: Album, index: Int) {
        val layoutManager =
            activity.findViewById<RecyclerView>(R.id.album_list_recyclerView).layoutManager
                as SpeedyLinearLayoutManager
        // Visible positions are read before any scroll starts, so the comparisons below use the
        // strip as the user saw it when tapping.
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        val firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastCompletelyVisible = layoutManager.findLastCompletelyVisibleItemPosition()
        // Scroll the album strip by one when an item at its edge is tapped.
        when (index) {
            // A tapped edge item scrolls one step past it; if the index is at both the trailing and
            // the leading edge, the first branch wins and scrolls forward.
            lastVisible, lastCompletelyVisible -> {
                // For example, with items 3 to 7 visible, tapping 7 scrolls toward 8 to reveal the
                // next album. A tap on an item away from both edges matches neither branch and
                // leaves the strip in place.
                activity.findViewById<RecyclerView>(R.id.album_list_recyclerView).smoothScrollToPosition(index + 1)
            }
            firstVisible, firstCompletelyVisible -> {
                // Tapping 3 in the same case scrolls toward 2; maxOf keeps the target at 0 when
                // item 0 is tapped.
                activity.findViewById<RecyclerView>(R.id.album_list_recyclerView).smoothScrollToPosition(maxOf(index - 1, 0))
            }
        }
        // "All" is matched on bucketName, whereas "Sample" below is matched on bucketId.
        if (album.bucketName == "All") {
            activity.galleryPaths.clear()
            activity.galleryPaths.addAll(activity.photoPaths)
            activity.galleryAdapter.notifyDataSetChanged()
        } else {
            val albumId = album.bucketId
            activity.galleryPaths.clear()
            if (albumId == "Sample") {
                activity.galleryPaths.add("sample/2.JPG")
            } else {
                val projection =
                    arrayOf(MediaStore.Images.Media.DATA, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED)
                // The bucket id is passed as a bound selection argument, and the rows come back
                // ordered by DATE_MODIFIED, ascending by default.
                val cursor = activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "${MediaStore.MediaColumns.BUCKET_ID}=?", arrayOf(albumId), MediaStore.MediaColumns.DATE_MODIFIED)
                val photos = ArrayList<Photo>()
                // A null cursor or an empty result adds no paths, so galleryPaths stays empty; the
                // cursor is closed on both branches.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                        val dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED))
                        val dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED))
                        photos.add(Photo(path, dateAdded, dateModified))
                    } while (cursor.moveToNext())
                    cursor.close()
                } else {
                    cursor?.close()
                }
                // Only each Photo's path reaches the adapter; the dates read above go unused here.
                for (photo in photos) {
                    activity.galleryPaths.add(photo.path)
                }
            }
            activity.galleryAdapter.notifyDataSetChanged()
        }
    }
}
