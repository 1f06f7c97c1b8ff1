/*
 * Drives the home screen through Robolectric and checks where each button leads. Each click should
 * start one activity, and the test reads that intent back from the shadow's queue. The static
 * HomeActivity.selectedCategory records which flow was chosen. The camera test covers the whole
 * path: the permission request, the capture intent with its output Uri, a photo written through
 * that Uri, the result handed back, and the editor showing that photo. The last test checks that
 * back shows the quit dialog and that back also hides it again.
 */
package com.syneno.EverlookAndroid.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.syneno.EverlookAndroid.EditorTestSupport;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.editor.EditorActivity;
import com.syneno.EverlookAndroid.select_photo.GalleryListImageActivity;
import com.syneno.EverlookAndroid.setting.SettingActivity;
import com.syneno.EverlookAndroid.shop.ShopActivity;

import java.io.OutputStream;

import app.editor.model.EditCategory;
import app.editor.model.history.BitmapHistory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {
    private static HomeActivity openHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Each call consumes one started intent from the queue, so calls must match clicks one to one.
     * A click that starts nothing leaves null here, and getComponent then throws.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        HomeActivity home = openHome();
        home.findViewById(R.id.bt_beauty).performClick();
        assertEquals(GalleryListImageActivity.class.getName(), started(home));
        // selectedCategory is static, so it keeps its value from click to click and from test to
        // test; each check therefore comes right after its own click.
        assertEquals(EditCategory.Beauty, HomeActivity.selectedCategory);
        home.findViewById(R.id.bt_body).performClick();
        assertEquals(GalleryListImageActivity.class.getName(), started(home));
        assertEquals(EditCategory.Body, HomeActivity.selectedCategory);
        home.findViewById(R.id.bt_shop).performClick();
        assertEquals(ShopActivity.class.getName(), started(home));
        home.findViewById(R.id.bt_setting).performClick();
        assertEquals(SettingActivity.class.getName(), started(home));
    }

    @Test
    public void cameraAsksPermissionThenItsPhotoOpensTheEditor() throws Exception {
        EditorTestSupport.forgetFileProviderRoots();
        HomeActivity home = openHome();
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.bt_camera).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(home.permissionRequestCode, request.requestCode);
        // Only the permission dialog opens; the camera waits for the answer.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivityForResult().intent.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Robolectric does not call onRequestPermissionsResult by itself, so the test first grants
        // the permissions and then delivers the answer. Here 0 is
        // PackageManager.PERMISSION_GRANTED, given for two entries.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(EditCategory.Camera, HomeActivity.selectedCategory);

        // The camera app writes its photo through the Uri it was given.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A solid colour makes the centre-pixel check below hold even if the editor scales the
        // photo. PNG ignores the quality argument and is lossless.
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        try (OutputStream out = home.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is RESULT_OK with a null data intent, because the photo already sits at
        // EXTRA_OUTPUT.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent editorIntent = shadow.getNextStartedActivity();
        // The editor gets the photo as a path in the "PHOTO" extra, and that path must equal the
        // cameraPhotoPath that home kept when it started the camera.
        assertEquals(home.cameraPhotoPath, editorIntent.getStringExtra("PHOTO"));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, editorIntent).setup().get();
        // The editor loads the photo after setup returns, so the test waits until the history
        // bitmap is wider than one pixel, which the 200-pixel photo is.
        EditorTestSupport.waitFor(() -> BitmapHistory.getInstance(editor).getBitmap().getWidth() > 1);
        Bitmap shown = BitmapHistory.getInstance(editor).getBitmap();
        assertEquals(Color.GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void backAsksBeforeQuitting() {
        HomeActivity home = openHome();
        View dialog = home.findViewById(R.id.dialog_quit_normal);
        home.onBackPressed();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        home.findViewById(R.id.bt_cancel_dialog_quit_normal).performClick();
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        assertFalse(home.isFinishing());

        // Back toggles the dialog. The first press shows it and the second hides it, so it ends
        // INVISIBLE; a third press shows it again so that confirm can be clicked.
        home.onBackPressed();
        home.onBackPressed();
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        home.onBackPressed();
        home.findViewById(R.id.bt_confirm_dialog_quit_normal).performClick();
        assertTrue(home.isFinishing());
    }
}
