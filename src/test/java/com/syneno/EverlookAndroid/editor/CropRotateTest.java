/*
 * Checks, under Robolectric with native graphics, that the editor's crop and rotate buttons open a
 * transform screen and that the screen's result becomes the editor's history bitmap. Each test
 * builds a four-colour photo and opens the screen with openTransform. It drives that screen by
 * finding its views by type and label with find, passes the outcome back to the editor with
 * finishInto, and samples colours at relative points with at. The decoding MediaStore shadow is
 * installed for the whole class, so the editor reads real pixels from the returned image.
 */
package com.syneno.EverlookAndroid.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lyrebirdstudio.croppylib.cropview.CropView;
import com.lyrebirdstudio.croppylib.main.CroppyActivity;
import com.syneno.EverlookAndroid.EditorTestSupport;
import com.syneno.EverlookAndroid.R;
import com.yalantis.ucrop.UCropActivity;

import java.io.IOException;
import java.time.Duration;
import java.io.InputStream;

import app.editor.model.history.BitmapHistory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CropRotateTest.DecodingMediaImages.class)
public class CropRotateTest {
    /** Robolectric's own MediaStore shadow returns a blank bitmap; this one decodes the file. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaImages {
        /**
         * Replaces MediaStore.Images.Media.getBitmap by opening the uri through the given resolver
         * and decoding the stream. The try-with-resources closes the stream even when decoding
         * throws.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * The order matches the index built in photo(): 0 top-left, 1 top-right, 2 bottom-left, 3
     * bottom-right.
     */
    private static final int[] QUARTERS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    /** A 400×300 photo in four coloured quarters: red, green / blue, yellow. */
    private static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 400; x++) {
                // The row adds 0 or 2 and the column adds 0 or 1. For example, pixel (250, 40)
                // gives 0 + 1 = GREEN, and (50, 200) gives 2 + 0 = BLUE.
                photo.setPixel(x, y, QUARTERS[(y < 150 ? 0 : 2) + (x < 200 ? 0 : 1)]);
            }
        }
        return photo;
    }

    /** Starts the editor's transform screen from its button and returns that screen's intent. */
    private static ShadowActivity.IntentForResult openTransform(EditorActivity editor, int button) {
        // The buttons ignore a second tap within a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.findViewById(button).performClick();
        // Peeking does not consume the started activity, so the get on the next line returns that
        // same request.
        EditorTestSupport.waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    /** Runs the screen until it has finished and hands its result back to the editor. */
    private static void finishInto(EditorActivity editor, ShadowActivity.IntentForResult started, Activity screen) {
        EditorTestSupport.waitFor(screen::isFinishing);
        Intent result = shadowOf(screen).getResultIntent();
        // The original request intent is passed back so the editor's result handling sees the
        // request it made, together with the code and data the screen set.
        shadowOf(editor).receiveResult(started.intent, shadowOf(screen).getResultCode(), result);
        EditorTestSupport.waitFor(() -> true);
    }

    /**
     * Searches depth first and returns the first view of the given type whose label equals text,
     * or any view of that type when text is null. It returns null when nothing matches. A non-null
     * text works only with Button, because the match casts the view to Button.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Takes fractions of width and height, so the check does not depend on the output size. For a
     * 400×300 bitmap, at(b, 0.9f, 0.1f) reads pixel (360, 30). Fractions must stay below 1 to
     * remain in range.
     */
    private static int at(Bitmap bitmap, float x, float y) {
        return bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
    }

    @Test
    public void cropApplyGivesTheChosenRectangleAndCancelChangesNothing() throws Exception {
        EditorActivity editor = EditorTestSupport.openEditor(photo());
        ShadowActivity.IntentForResult started = openTransform(editor, R.id.bt_crop);
        CroppyActivity croppy = Robolectric.buildActivity(CroppyActivity.class, started.intent).setup().get();
        View root = croppy.getWindow().getDecorView();
        // Waits until the crop view holds the editor's bitmap before any rectangle is set on it.
        EditorTestSupport.waitFor(() -> find(root, CropView.class, null).getBitmap() != null);
        // The rectangle around the photo's centre holds a quarter of each colour.
        find(root, CropView.class, null).setBitmapCropRect(new RectF(100, 75, 300, 225));
        find(root, Button.class, "Apply").performClick();
        finishInto(editor, started, croppy);

        Bitmap cropped = BitmapHistory.getInstance(editor).getBitmap();
        // The 200×150 rectangle gives a 4/3 ratio. The tolerance absorbs rounding in the output
        // size.
        assertEquals(4 / 3f, cropped.getWidth() / (float) cropped.getHeight(), 0.02f);
        // The 10% and 90% points fall well inside each quarter of the cropped image, away from its
        // centre lines.
        assertEquals(Color.RED, at(cropped, 0.1f, 0.1f));
        assertEquals(Color.GREEN, at(cropped, 0.9f, 0.1f));
        assertEquals(Color.BLUE, at(cropped, 0.1f, 0.9f));
        assertEquals(Color.YELLOW, at(cropped, 0.9f, 0.9f));

        // A second run is cancelled instead of applied.
        started = openTransform(editor, R.id.bt_crop);
        croppy = Robolectric.buildActivity(CroppyActivity.class, started.intent).setup().get();
        find(croppy.getWindow().getDecorView(), Button.class, "Cancel").performClick();
        finishInto(editor, started, croppy);
        // Compares identity, so the history must still hold the very bitmap object from the crop,
        // not a new step with the same pixels.
        assertTrue(cropped == BitmapHistory.getInstance(editor).getBitmap());
    }

    @Test
    public void rotateTurnsThePhotoAQuarterClockwise() throws Exception {
        EditorActivity editor = EditorTestSupport.openEditor(photo());
        ShadowActivity.IntentForResult started = openTransform(editor, R.id.bt_rotate);
        UCropActivity ucrop = Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get();
        View root = ucrop.getWindow().getDecorView();
        find(root, Button.class, "Rotate").performClick();
        find(root, Button.class, "Done").performClick();
        finishInto(editor, started, ucrop);

        Bitmap rotated = BitmapHistory.getInstance(editor).getBitmap();
        // A 400×300 photo turned a quarter becomes 300×400, so the ratio is 3/4.
        assertEquals(3 / 4f, rotated.getWidth() / (float) rotated.getHeight(), 0.02f);
        // Turned clockwise, the blue lower-left quarter comes to the top left.
        assertEquals(Color.BLUE, at(rotated, 0.1f, 0.1f));
        // Red moves from the top left to the top right, yellow from the bottom right to the bottom
        // left, and green from the top right to the bottom right.
        assertEquals(Color.RED, at(rotated, 0.9f, 0.1f));
        assertEquals(Color.YELLOW, at(rotated, 0.1f, 0.9f));
        assertEquals(Color.GREEN, at(rotated, 0.9f, 0.9f));
    }
}
