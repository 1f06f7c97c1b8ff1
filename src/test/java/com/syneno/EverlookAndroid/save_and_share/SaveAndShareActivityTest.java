/*
 * Opens SaveAndShareActivity on a blue PNG written to the app's files directory. It checks that
 * the photo is shown and that each share button refuses with a toast until its target package is
 * installed. Once the package is installed, the button sends an ACTION_SEND aimed at that package
 * and carries the file's FileProvider Uri. The second test covers the remove-ads, home and back
 * buttons. The screen and the saved file are fields set in @Before, and each test gets them fresh.
 */
package com.syneno.EverlookAndroid.save_and_share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.syneno.EverlookAndroid.EditorTestSupport;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.home.HomeActivity;
import com.syneno.EverlookAndroid.shop.ShopActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAndShareActivityTest {
    private File saved;
    private SaveAndShareActivity screen;

    @Before
    public void openWithSavedPhoto() throws Exception {
        EditorTestSupport.forgetFileProviderRoots();
        Context context = RuntimeEnvironment.getApplication();
        // The file is placed under getFilesDir so that the FileProvider can map it to a content
        // Uri in shared().
        saved = new File(context.getFilesDir(), "saved.jpg");
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The screen is given the file as an absolute path in the "PHOTO" extra, the same key the
        // home and picker screens use.
        Intent intent = new Intent(context, SaveAndShareActivity.class).putExtra("PHOTO", saved.getAbsolutePath());
        screen = Robolectric.buildActivity(SaveAndShareActivity.class, intent).setup().get();
    }

    /** The file as the app's FileProvider hands it to other apps. */
    private static Uri shared(Context context, File file) {
        // getUriForFile throws IllegalArgumentException when the file lies outside every root the
        // provider is configured for.
        return FileProvider.getUriForFile(context, "com.syneno.EverlookAndroid.fileprovider", file);
    }

    @Test
    public void showsThePhotoAndSharesItToEachAppOrAsksToInstallIt() {
        ImageView shown = screen.findViewById(R.id.saved_image_view);
        // The bitmap is decoded after setup returns, so the test waits until the ImageView holds a
        // BitmapDrawable.
        EditorTestSupport.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals(Color.BLUE, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));

        // buttons and apps are parallel arrays: buttons[i] must share to package apps[i].
        int[] buttons = {R.id.btn_facebook_after_save, R.id.btn_insta_after_save, R.id.btn_line_after_save,
                R.id.btn_gmail_after_save, R.id.btn_twitter_after_save};
        String[] apps = {"com.facebook.katana", "com.instagram.android", "jp.naver.line.android",
                "com.google.android.gm", "com.twitter.android"};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            // With the package missing, no activity starts and the toast asks for the app to be
            // installed first.
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertEquals("Installed application first", ShadowToast.getTextOfLatestToast());

            PackageInfo installed = new PackageInfo();
            installed.packageName = apps[i];
            shadowOf(screen.getPackageManager()).installPackage(installed);
            // Runs main-looper tasks due within one second so that the package-manager change has
            // settled before the same button is clicked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            // The stream must be the provider Uri of the same saved file, not its raw path.
            assertEquals(shared(screen, saved), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }

        screen.findViewById(R.id.btn_back_after_save).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void removeAdsOpensTheShopAndHomeReturnsHome() {
        screen.findViewById(R.id.remove_ads_after_save_btn).performClick();
        assertEquals(ShopActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.btn_home_after_save).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The home intent must carry the CLEAR_TOP bit, and the screen itself finishes.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
    }
}
