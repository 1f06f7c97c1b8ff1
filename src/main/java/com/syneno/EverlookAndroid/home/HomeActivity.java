package com.syneno.EverlookAndroid.home;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.editor.EditorActivity;

import java.io.File;

import app.bitmaps.GraphicsExtensionsKt;
import app.editor.model.EditCategory;
import editor.panel.BaseActivity;
import unnamed.HomeClickListener;

/**
 * Home screen: Body and Beauty open the photo picker, Camera takes a photo for the editor, Shop
 * and Settings open their screens, and back asks before quitting.
 */
public final class HomeActivity extends BaseActivity {
    /** The editor's starting tab; the home buttons set it before the picker or the camera opens. */
    public static EditCategory selectedCategory = EditCategory.Body;
    /** Request code of the camera capture. */
    public static final int CAMERA_REQUEST_CODE = 70;

    /** Request code of the camera and storage permission request made by the Camera button. */
    public final int permissionRequestCode = 71;
    /** File the camera writes the photo to, once openCamera has run. */
    public String cameraPhotoPath;

    /**
     * Static, so every screen of the process shares the choice; it resets to Body when the process
     * starts again.
     */
    public static void setEditCategory(EditCategory category) {
        selectedCategory = category;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may have pushed this screen out of memory; its photo is still to come.
        if (savedInstanceState != null) {
            // Without this the result handler would see a null path and drop the returned photo.
            cameraPhotoPath = savedInstanceState.getString("cameraPhotoPath");
        }
        setContentView(R.layout.activity_home);
        // The number picks the listener's action, 0 to 8 in this order; it must stay in step with
        // HomeClickListener's own mapping.
        findCachedView(R.id.bt_body).setOnClickListener(new HomeClickListener(0, this));
        findCachedView(R.id.bt_beauty).setOnClickListener(new HomeClickListener(1, this));
        findCachedView(R.id.bt_camera).setOnClickListener(new HomeClickListener(2, this));
        findCachedView(R.id.bt_shop).setOnClickListener(new HomeClickListener(3, this));
        findCachedView(R.id.bt_setting).setOnClickListener(new HomeClickListener(4, this));
        findCachedView(R.id.bt_cancel_dialog_quit).setOnClickListener(new HomeClickListener(5, this));
        findCachedView(R.id.bt_confirm_dialog_quit).setOnClickListener(new HomeClickListener(6, this));
        findCachedView(R.id.bt_cancel_dialog_quit_normal).setOnClickListener(new HomeClickListener(7, this));
        findCachedView(R.id.bt_confirm_dialog_quit_normal).setOnClickListener(new HomeClickListener(8, this));
    }

    /**
     * Back shows the quit dialog; back while a quit dialog shows closes it again.
     */
    @Override
    public void onBackPressed() {
        View dialogQuit = findCachedView(R.id.dialog_quit);
        View dialogQuitNormal = findCachedView(R.id.dialog_quit_normal);
        // Either dialog counts as open. Back closes both, but this method only ever opens the
        // normal one.
        if (dialogQuit.getVisibility() == View.VISIBLE || dialogQuitNormal.getVisibility() == View.VISIBLE) {
            GraphicsExtensionsKt.makeInvisible(dialogQuit);
            GraphicsExtensionsKt.makeInvisible(dialogQuitNormal);
        } else {
            GraphicsExtensionsKt.makeVisible(dialogQuitNormal);
        }
    }

    /**
     * Asks the camera app for a photo written to a new file of this app; the result opens the
     * editor with it.
     */
    public void openCamera() {
        // Null when external storage is unavailable. In that case the internal files folder is
        // used. Both are app-specific, so no storage permission is needed.
        File directory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (directory == null) {
            directory = getFilesDir();
        }
        // mkdirs also returns false for a folder that already exists.
        directory.mkdirs();
        // The millisecond time gives each shot its own file, as camera_<millis>.jpg.
        File photo = new File(directory, "camera_" + System.currentTimeMillis() + ".jpg");
        // Set before the camera starts, so the result handler and the saved state can find the
        // file.
        cameraPhotoPath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match the FileProvider declared for this package. getUriForFile
        // throws IllegalArgumentException for a folder outside its configured paths.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo));
        // Lets the camera app write to the content Uri it receives.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // Without a camera app the user gets a message instead of a crash.
            Toast.makeText(this, "No camera application found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so a recreated screen still knows where the pending photo is.
        outState.putString("cameraPhotoPath", cameraPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel or failure opens nothing. The photo is found by the stored path, since the camera
        // writes to EXTRA_OUTPUT.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK && cameraPhotoPath != null) {
            Intent intent = new Intent(this, EditorActivity.class);
            // The editor reads the photo path under this key.
            intent.putExtra("PHOTO", cameraPhotoPath);
            startActivity(intent);
        }
    }

    /**
     * The camera opens once the camera permission is granted. The photo goes to this app's own
     * folder, so the storage permission (never granted on newer Android) is not needed for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other requests are not this method's to handle.
        if (requestCode != permissionRequestCode) {
            return;
        }
        // Both bounds hold, since the arrays can be empty when the request is interrupted.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // Only the camera grant matters; a denied storage permission does not stop the camera.
            if (Manifest.permission.CAMERA.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
                return;
            }
        }
    }
}
