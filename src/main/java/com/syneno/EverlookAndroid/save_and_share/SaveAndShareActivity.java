/*
 * Shows a saved photo and offers buttons to go back, go home, remove ads or share the photo to a
 * particular app. onCreate reads the photo path from the launching intent, loads it into the
 * preview and binds nine buttons to SaveAndShareClickAction instances that differ only by an index
 * from 0 to 8. Each time the screen starts, refreshAdState reads a stored flag and either hides
 * the ad frame and remove-ads button or requests a native ad. The static helpers read photoPath,
 * so they rely on onCreate having set it; shareImageToApp wraps the file in a FileProvider URI and
 * sends it only to the named package.
 */
package com.syneno.EverlookAndroid.save_and_share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;
import com.syneno.EverlookAndroid.R;

import app.gallery.AdFailureListener;
import app.ads.save.SaveShareAdListener;
import editor.panel.BaseActivity;
import app.bitmaps.GraphicsExtensionsKt;
import app.editor.model.PreferenceHolder;

import java.util.HashMap;

import unnamed.SaveAndShareClickAction;

public final class SaveAndShareActivity  extends BaseActivity {
    /**
     * Starts as "" and stays a non-null string; onCreate overwrites it with the intent extra.
     */
    public String photoPath = "";
    public FirebaseAnalytics firebaseAnalytics;
    public static final int DEFAULT_CODE = 0;
    /**
     * Raw map from view id to View, created on first use by findViewCached.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_save_and_share);
        this.firebaseAnalytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
        String photo = this.getIntent().getStringExtra("PHOTO");
        // A missing "PHOTO" extra leaves an empty path, which the preview and the share helpers
        // then use as is.
        if (photo == null) {
            photo = "";
        }

        this.photoPath = photo;
        Glide.with(this).load(photoPath).into((ImageView) this.findViewCached(R.id.saved_image_view));
        ImageView button = (ImageView) this.findViewCached(R.id.remove_ads_after_save_btn);
        // Every button gets the same 1000L argument and this activity; only the index from 0 to 8
        // tells one action from another.
        GraphicsExtensionsKt.setOnSafeClickListener(button, 1000L, new SaveAndShareClickAction(0, this));
        button = (ImageView) this.findViewCached(R.id.btn_back_after_save);
        GraphicsExtensionsKt.setOnSafeClickListener(button, 1000L, new SaveAndShareClickAction(1, this));
        button = (ImageView) this.findViewCached(R.id.btn_home_after_save);
        GraphicsExtensionsKt.setOnSafeClickListener(button, 1000L, new SaveAndShareClickAction(2, this));
        button = (ImageView) this.findViewCached(R.id.btn_other_after_save);
        GraphicsExtensionsKt.setOnSafeClickListener(button, 1000L, new SaveAndShareClickAction(3, this));
        button = (ImageView) this.findViewCached(R.id.btn_facebook_after_save);
        GraphicsExtensionsKt.setOnSafeClickListener(button, 1000L, new SaveAndShareClickAction(4, this));
        button = (ImageView) this.findViewCached(R.id.btn_insta_after_save);
        GraphicsExtensionsKt.setOnSafeClickListener(button, 1000L, new SaveAndShareClickAction(5, this));
        button = (ImageView) this.findViewCached(R.id.btn_line_after_save);
        GraphicsExtensionsKt.setOnSafeClickListener(button, 1000L, new SaveAndShareClickAction(6, this));
        button = (ImageView) this.findViewCached(R.id.btn_gmail_after_save);
        GraphicsExtensionsKt.setOnSafeClickListener(button, 1000L, new SaveAndShareClickAction(7, this));
        button = (ImageView) this.findViewCached(R.id.btn_twitter_after_save);
        GraphicsExtensionsKt.setOnSafeClickListener(button, 1000L, new SaveAndShareClickAction(8, this));
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so the ad state is re-read whenever the screen
        // returns to the foreground.
        refreshAdState();
    }


    @Override
    public void refreshAdState() {
        // The preference key comes from key8FromJNI and defaults to false, so the ad branch runs
        // until that flag is stored as true.
        if (PreferenceHolder.preferences.getBoolean(com.syneno.EverlookAndroid.common.util.JNIManager.key8FromJNI(), false)) {
            FrameLayout adFrame = (FrameLayout) this.findViewCached(R.id.ad_native_frame_save_screen);
            GraphicsExtensionsKt.makeGone(adFrame);
            ImageView removeAdsButton = (ImageView) this.findViewCached(R.id.remove_ads_after_save_btn);
            // Invisible rather than gone, so the button still keeps its space in the layout.
            GraphicsExtensionsKt.makeInvisible(removeAdsButton);
        } else {
            // The ad unit id passed to the loader comes from key2FromJNI.
            String nativeAdId = com.syneno.EverlookAndroid.common.util.JNIManager.key2FromJNI();
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, nativeAdId);


            adLoaderBuilder.forNativeAd(new SaveShareAdListener(this));


            VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
            // Video in the native ad starts muted.
            videoOptionsBuilder.setStartMuted(true);
            VideoOptions videoOptions = videoOptionsBuilder.build();

            NativeAdOptions.Builder adOptionBuilder = new NativeAdOptions.Builder();
            adOptionBuilder.setVideoOptions(videoOptions);
            adOptionBuilder.setAdChoicesPlacement(2);

            NativeAdOptions adOption = adOptionBuilder.build();
            adLoaderBuilder.withNativeAdOptions(adOption);

            adLoaderBuilder.withAdListener(new AdFailureListener());

            AdLoader adLoader = adLoaderBuilder.build();

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

            AdRequest adRequest = adRequestBuilder.build();

            // Loading is asynchronous: a loaded ad reaches SaveShareAdListener, and a failed load
            // goes to AdFailureListener.
            adLoader.loadAd(adRequest);


            ImageView removeAdsButton = (ImageView) findViewCached(R.id.remove_ads_after_save_btn);
            // The remove-ads button is shown again here, undoing the invisible state if the flag
            // was cleared.
            GraphicsExtensionsKt.makeVisible(removeAdsButton);
        }
    }

    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        // A null result from findViewById is also stored, but get then returns null again, so that
        // id is looked up anew on every call.
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    /** The saved photo as a content Uri that the receiving app is allowed to read. */
    public static Uri photoUri(SaveAndShareActivity activity) {
        // The authority is the package name plus ".fileprovider" and must match a declared
        // provider; FileProvider throws IllegalArgumentException if the file lies outside its
        // configured paths.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                new java.io.File(activity.photoPath));
    }

    public static final void shareImageToApp(SaveAndShareActivity activity, String packageName) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");
        // The grants let the receiving app open the shared URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // photoPath is a plain file path, so it is shared through the app's FileProvider.
        share.putExtra(Intent.EXTRA_STREAM, photoUri(activity));

        PackageManager pm = activity.getPackageManager();

        boolean flagInstalled;
        checkInstalled:
        {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // and that is the only way flagInstalled becomes false.
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                flagInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                flagInstalled = false;
                break checkInstalled;
            }

            flagInstalled = true;
        }

        if (flagInstalled) {
            // setPackage limits the intent to that app, so no chooser appears; if the app has no
            // activity for ACTION_SEND, startActivity throws ActivityNotFoundException.
            share.setPackage(packageName);

            try {
                activity.startActivity(share);
            } catch (ActivityNotFoundException e) {
                // Launch failure is reported with a long toast instead of being thrown to the
                // caller.
                Toast.makeText(activity.getApplicationContext(), "Something error. Please try again later", Toast.LENGTH_LONG).show();
            }
        } else {
            // An absent target app gets only a toast; nothing is launched.
            Toast.makeText(activity.getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();
        }

    }
}
