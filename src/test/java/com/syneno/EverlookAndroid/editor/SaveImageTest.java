/*
 * Checks the editor's save path. This covers the storage permission request, the watermarked JPEG
 * written under the public Pictures folder, the share screen's FileProvider hand-off, and an
 * unmarked save once the premium preference is set. It also covers the full-screen ad step shown
 * before saving an edited photo. The photos are plain blue, so marked() can count watermark pixels
 * by their red level. The premium preference lives in the shared PreferenceHolder, so it is reset
 * after every test.
 */
package com.syneno.EverlookAndroid.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.syneno.EverlookAndroid.EditorTestSupport;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.common.util.JNIManager;
import com.syneno.EverlookAndroid.save_and_share.SaveAndShareActivity;

import java.io.File;
import java.time.Duration;

import app.editor.model.PreferenceHolder;
import app.editor.model.history.BitmapHistory;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveImageTest {
    @After
    public void premiumOff() {
        // Writes false under the same key the first test sets to true. apply() updates the
        // in-memory preferences at once, so the next test starts without premium.
        PreferenceHolder.preferences.edit().putBoolean(JNIManager.key8FromJNI(), false).apply();
    }

    /** Saves from the editor's save button and returns the file the share screen was opened with. */
    private static File save(EditorActivity editor) {
        // Idles first so the save click is not swallowed by the one-second repeat guard after an
        // earlier tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.findViewById(R.id.iv_save).performClick();
        EditorTestSupport.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen receives the saved file's path in the PHOTO extra.
        return new File(share.getStringExtra("PHOTO"));
    }

    /** How many pixels of the saved image's bottom-right quarter are far from the photo's blue. */
    private static int marked(File file) {
        Bitmap saved = BitmapFactory.decodeFile(file.getAbsolutePath());
        // As a precondition, the top-left corner must still read as the photo's blue, so the file
        // decoded and a count of zero cannot come from a blank image.
        assertTrue(Color.blue(saved.getPixel(10, 10)) > 200 && Color.red(saved.getPixel(10, 10)) < 60);
        int count = 0;
        // Scans only the bottom-right quarter. For a 400×300 image that is x 200 to 399 and y 150
        // to 299, 30000 pixels. Plain blue has red 0, so red above 60 marks watermark pixels.
        for (int y = saved.getHeight() / 2; y < saved.getHeight(); y++) {
            for (int x = saved.getWidth() / 2; x < saved.getWidth(); x++) {
                if (Color.red(saved.getPixel(x, y)) > 60) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void saveWritesTheWatermarkedPhotoAndOpensTheShareScreen() throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        EditorActivity editor = EditorTestSupport.openEditor(photo);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // On a device the public Pictures folder lies inside the external storage directory.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        EditorTestSupport.forgetFileProviderRoots();

        // Without the permission, the first click only requests it, with request code 1001.
        editor.findViewById(R.id.iv_save).performClick();
        EditorTestSupport.waitFor(() -> shadowOf(editor).getLastRequestedPermission() != null);
        assertEquals(1001, shadowOf(editor).getLastRequestedPermission().requestCode);
        // Clears any activity the first click started, so the later peek sees only the start made
        // after the grant.
        shadowOf(editor).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivers the grant with the same code 1001 the editor asked with, which lets the save
        // continue.
        editor.onRequestPermissionsResult(1001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        EditorTestSupport.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        File unpaid = new File(share.getStringExtra("PHOTO"));
        // The file lands in a folder named after the app inside Pictures and is written as a JPEG.
        assertTrue(unpaid.getPath().contains("Pictures/" + editor.getString(R.string.app_name) + "/"));
        assertTrue(unpaid.getName().endsWith(".jpg"));
        // The watermark is light on the blue photo, near its bottom-right corner.
        assertTrue(marked(unpaid) > 100);
        // "Other" on the share screen sends the saved file through the app's FileProvider.
        SaveAndShareActivity screen = Robolectric.buildActivity(SaveAndShareActivity.class, share).setup().get();
        screen.findViewById(R.id.btn_other_after_save).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT. Its stream must be the
        // FileProvider uri for the app's authority, not a raw file path.
        Intent sent = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(FileProvider.getUriForFile(screen, "com.syneno.EverlookAndroid.fileprovider", unpaid),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // With the premium flag on, a second save needs no permission step because it was granted
        // above, and it must leave no watermark pixels.
        PreferenceHolder.preferences.edit().putBoolean(JNIManager.key8FromJNI(), true).apply();
        assertEquals(0, marked(save(editor)));
    }

    @Test
    public void anEditedPhotoShowsTheBlurredAdScreenAndSavesWhenItCloses() throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        EditorActivity editor = EditorTestSupport.openEditor(photo);
        // Grants the permission up front so the click goes straight on to the ad step instead of a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Pushes a step into the history, so the photo counts as edited when saved.
        BitmapHistory.getInstance(editor).updateBitmap(photo, false);

        editor.findViewById(R.id.iv_save).performClick();
        View adScreen = editor.findViewById(R.id.ad_view_full_screen_main_edit);
        // The ad screen is shown at once on the click.
        assertEquals(View.VISIBLE, adScreen.getVisibility());
        // The MREC gets no fill, so the premium offer takes its place over the blurred editor.
        EditorTestSupport.waitFor(() -> editor.findViewById(R.id.view_get_premium).getVisibility() == View.VISIBLE
                && ((ImageView) editor.findViewById(R.id.blur_view)).getDrawable() != null);
        // Nothing has been started yet, because saving waits until the ad screen is closed.
        assertNull(shadowOf(editor).peekNextStartedActivity());

        editor.findViewById(R.id.bt_close_ad_full).performClick();
        // Closing the ad screen starts the share screen.
        EditorTestSupport.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(SaveAndShareActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
