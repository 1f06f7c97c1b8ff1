/*
 * Lists the device's images in a four-column grid together with a horizontal album strip, and
 * loads a native ad unless a stored preference flag is set. onCreate binds both RecyclerViews to
 * adapters built over this activity's lists. Once READ_EXTERNAL_STORAGE is held, either already or
 * after the runtime prompt returns granted, loadImages fills those lists from MediaStore and
 * notifies the adapters. Every onStart reruns refreshAdState and starts countDownTimer when one is
 * set, and onStop cancels it. Views are reached through findCachedView, which memoizes
 * findViewById by id.
 */
package com.syneno.EverlookAndroid.select_photo;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.common.util.JNIManager;
import com.syneno.EverlookAndroid.common.util.SpeedyLinearLayoutManager;

import editor.panel.BaseActivity;
import app.bitmaps.GraphicsExtensionsKt;
import app.editor.model.PreferenceHolder;
import app.gallery.AdFailureListener;
import app.gallery.AlbumGalleryAdapter;
import app.gallery.AlbumSelectAction;
import app.gallery.BackClickListener;
import app.gallery.GalleryAdListener;
import app.gallery.GalleryAdapter;
import app.gallery.GalleryClickListener;

import app.media.gallery.loader.MediaRepository;
import app.media.gallery.loader.PhotoDateComparator;
import app.media.gallery.loader.model.Album;
import app.media.gallery.loader.model.Photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class GalleryListImageActivity extends BaseActivity {
    public AlbumGalleryAdapter albumGalleryAdapter;
    public SpeedyLinearLayoutManager albumGalleryLayoutManager;
    /**
     * Strip entries in order: "All" first, then "Sample", then the albums from
     * MediaRepository.getAlbums; filled only in loadImages.
     */
    public ArrayList<Album> albums = new ArrayList();
    public CountDownTimer countDownTimer;
    public GalleryAdapter galleryAdapter;
    /**
     * List handed to GalleryAdapter; loadImages copies photoPaths into it after sorting.
     */
    public ArrayList<String> galleryPaths = new ArrayList();
    public GridLayoutManager gridLayoutManager;
    /**
     * Image paths in PhotoDateComparator order, kept apart from the adapter's list; its first
     * entry becomes the "All" cover.
     */
    public ArrayList<String> photoPaths = new ArrayList();
    /**
     * Lazily created id-to-View map used by findCachedView.
     */
    public HashMap viewCache;

    @Override
    public void finish() {
        super.finish();
        GraphicsExtensionsKt.dismissFromTop(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_list_image);
        JNIManager.Companion companion = JNIManager.Companion;
        // method2FromJNI decides whether the view_select_photo_1 overlay is hidden (true) or shown
        // (false).
        if (JNIManager.method2FromJNI(this)) {
            View checkOverlay = findCachedView(R.id.view_select_photo_1);
            GraphicsExtensionsKt.makeGone(checkOverlay);
        } else {
            View checkOverlay = findCachedView(R.id.view_select_photo_1);
            GraphicsExtensionsKt.makeVisible(checkOverlay);
        }
        this.albumGalleryAdapter = new AlbumGalleryAdapter(this.albums);
        RecyclerView albumList = (RecyclerView) findCachedView(R.id.album_list_recyclerView);
        albumList.setAdapter(this.albumGalleryAdapter);
        // false keeps items in normal order.
        this.albumGalleryLayoutManager = new SpeedyLinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        albumList.setLayoutManager(this.albumGalleryLayoutManager);
        this.albumGalleryAdapter.onAlbumClick = new AlbumSelectAction(this);
        this.galleryAdapter = new GalleryAdapter(this.galleryPaths);
        RecyclerView photoGrid = (RecyclerView) findCachedView(R.id.recyclerViewGallery);
        photoGrid.setAdapter(this.galleryAdapter);
        // Four columns, so for example ten photos fill two full rows plus two cells of a third.
        this.gridLayoutManager = new GridLayoutManager(this, 4);
        photoGrid.setLayoutManager(this.gridLayoutManager);
        this.galleryAdapter.onPhotoClick = new GalleryClickListener(this);
        int sdkVersion = Build.VERSION.SDK_INT;
        // Below API 23 storage permission is granted at install time, so images load at once. From
        // 23 on, a missing grant opens the prompt, and loading waits for
        // onRequestPermissionsResult.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else if (sdkVersion >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 69 is the request code checked in onRequestPermissionsResult
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 69);
            }
        } else {
            loadImages();
        }
        ((ImageView) findCachedView(R.id.bt_top_left)).setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshAdState();
        // Started on every onStart and cancelled in onStop, so it counts only while the screen is
        // visible and each start begins from the full duration again; a null timer is skipped.
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void refreshAdState() {
        // When the boolean stored under key8FromJNI is true, the ad container is hidden and no
        // request is made. Otherwise a native ad is requested for the key2FromJNI unit id with
        // muted video, GalleryAdListener receiving the loaded ad and AdFailureListener set as the
        // AdListener.
        SharedPreferences sharedPreferences = PreferenceHolder.preferences;
        JNIManager.Companion companion = JNIManager.Companion;
        if (sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false)) {
            LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.ad_container_gallery);
            GraphicsExtensionsKt.makeGone(linearLayout);
        } else {
            JNIManager.Companion companion2 = JNIManager.Companion;
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, JNIManager.key2FromJNI());
            adLoaderBuilder.forNativeAd(new GalleryAdListener(this));
            VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
            videoOptionsBuilder.setStartMuted(true);
            VideoOptions videoOptions = videoOptionsBuilder.build();
            NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
            adOptionsBuilder.setVideoOptions(videoOptions);
            adOptionsBuilder.setMediaAspectRatio(2);
            adOptionsBuilder.setAdChoicesPlacement(2);
            NativeAdOptions nativeAdOptions = adOptionsBuilder.build();
            adLoaderBuilder.withNativeAdOptions(nativeAdOptions);
            adLoaderBuilder.withAdListener(new AdFailureListener());
            AdLoader adLoader = adLoaderBuilder.build();
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            adLoader.loadAd(requestBuilder.build());
        }
        // findViewById returns null when the layout lacks this id, so the overlay is hidden only
        // when present, and this happens in both ad branches.
        if (findCachedView(R.id.v_ignore_touching) != null) {
            View ignoreTouching = findCachedView(R.id.v_ignore_touching);
            GraphicsExtensionsKt.makeGone(ignoreTouching);
        }
    }

    /**
     * Looks the id up in viewCache and falls back to findViewById, storing the result. A null
     * result is stored too but reads the same as a miss, so a missing view is searched for again
     * on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.finish() skips this class's finish override, so dismissFromTop is called here
        // directly.
        super.finish();
        GraphicsExtensionsKt.dismissFromTop(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because a single permission was asked for. An empty
        // array, as from an interrupted request, or a denial leaves the lists empty.
        if (requestCode == 69 && !(grantResults.length == 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    public final void loadImages() {
        MediaRepository mediaRepository = new MediaRepository(this);
        ArrayList<Photo> photos = new ArrayList<>();
        // Reads the path plus added and modified times for every external image, ordered by
        // date_modified; a null cursor yields no photos.
        Cursor cursor = mediaRepository.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "date_added", "date_modified"}, null, null, "date_modified");
        if (cursor != null) {
            // moveToFirst is false for an empty result, so the loop body runs only when at least
            // one row exists.
            if (cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                    long dateModified = cursor.getLong(cursor.getColumnIndex("date_modified"));
                    photos.add(new Photo(path, dateAdded, dateModified));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // The final order comes from PhotoDateComparator, not from the query's sort clause.
        Collections.sort(photos, new PhotoDateComparator(mediaRepository));
        for (Photo photo : photos) {
            this.photoPaths.add(photo.path);
        }
        // galleryPaths gets the paths only after sorting, so the grid is notified once with the
        // full ordered list.
        this.galleryPaths.addAll(this.photoPaths);
        this.galleryAdapter.notifyDataSetChanged();
        MediaRepository albumRepository = new MediaRepository(this);
        // The synthetic "All" album keeps no coverPath when no images were found.
        Album allAlbum = new Album();
        allAlbum.bucketId = "All";
        allAlbum.bucketName = "All";
        if (!this.photoPaths.isEmpty()) {
            allAlbum.coverPath = this.photoPaths.get(0);
        }
        this.albums.add(allAlbum);
        // A fixed "Sample" entry always sits second, with a relative cover path.
        Album sampleAlbum = new Album();
        sampleAlbum.bucketId = "Sample";
        sampleAlbum.bucketName = "Sample";
        sampleAlbum.coverPath = "sample/2.JPG";
        this.albums.add(sampleAlbum);
        // Device albums follow the two fixed entries in the order getAlbums returns them.
        for (Album deviceAlbum : albumRepository.getAlbums()) {
            this.albums.add(deviceAlbum);
        }
        this.albumGalleryAdapter.notifyDataSetChanged();
    }
}
