/*
 * Drives EditorActivity under Robolectric with native graphics through its main screen: loading
 * the photo and running face detection, the error dialog when no photo is given, undo and redo
 * over an applied tool, tab switching, the compare touch, the premium button, the banner fallback
 * and the quit dialog. Most tests open the editor on a photo that is black on the left and white
 * on the right. They then read pixels from the BitmapHistory singleton or check view visibilities.
 * The click helper idles the main looper for a second after each click.
 */
package com.syneno.EverlookAndroid.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syneno.EverlookAndroid.EditorTestSupport;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.shop.ShopActivity;

import java.time.Duration;

import app.editor.ads.BannerAdListener;
import app.editor.model.history.BitmapHistory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {
    /** A photo with a black left half and a white right half. */
    private static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        for (int y = 0; y < 300; y++) {
            // Columns 0 to 199 turn black and columns 200 to 399 keep the white fill.
            for (int x = 0; x < 200; x++) {
                photo.setPixel(x, y, Color.BLACK);
            }
        }
        return photo;
    }

    /** Red level of the history image just left of the black-white edge, near its top. */
    private static int edgeRed(EditorActivity editor) {
        Bitmap current = BitmapHistory.getInstance(editor).getBitmap();
        // Scales the point to the image's size. In a 400×300 image it reads (198, 5), two pixels
        // left of the edge, so the untouched photo gives red 0. In an 800×600 image the same point
        // is (396, 10).
        return Color.red(current.getPixel(current.getWidth() * 198 / 400, current.getHeight() * 5 / 300));
    }

    private static void click(EditorActivity editor, int id) {
        editor.findViewById(id).performClick();
        // Advancing a second runs work posted by the click and lets the next click pass the
        // editor's one-second repeat guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void showsThePhotoWithTheLocksAndFindsNoFace() throws Exception {
        EditorActivity editor = EditorTestSupport.openEditor(photo());
        // Faces turns non-null once detection has finished. A photo of two plain halves then gives
        // an empty list.
        EditorTestSupport.waitFor(() -> editor.editorPresenter.faces != null);
        assertTrue(editor.editorPresenter.faces.isEmpty());
        // Pixel (10, 10) lies in the black half, so the history holds the photo as given.
        assertEquals(Color.BLACK, BitmapHistory.getInstance(editor).getBitmap().getPixel(10, 10));
        // The licence stand-in refuses and the native check fails, so both locks show.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.view_edit_1).getVisibility());
        assertEquals("key35", ((TextView) editor.findViewById(R.id.text_view)).getText().toString());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.view_edit_2).getVisibility());
    }

    @Test
    public void missingPhotoShowsTheErrorDialogWhichLeaves() {
        // The intent carries no photo, which leads the editor to its load error dialog.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)).setup().get();
        // Idling lets the dialog be shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.common_dialog_message_can_not_load_image),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.bt_yes).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void undoAndRedoStepThroughAnAppliedTool() throws Exception {
        EditorActivity editor = EditorTestSupport.openEditor(photo());
        // Undo starts disabled because nothing has been applied yet.
        assertFalse(editor.findViewById(R.id.undo_btn).isEnabled());
        click(editor, R.id.bt_focus);
        EditorTestSupport.waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        // In the focus panel, the bottom-right button applies the tool, which is the step undo is
        // then expected to reverse.
        editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .requireView().findViewById(R.id.bt_bottom_right).performClick();
        EditorTestSupport.waitFor(() -> editor.findViewById(R.id.undo_btn).isEnabled());
        // Focus blurs around its shape, so the black edge beside the white half turns grey at the
        // top of the photo. The history keeps its steps at a larger size, hence relative points.
        assertTrue(edgeRed(editor) > 60);

        click(editor, R.id.undo_btn);
        // After undo the edge pixel is black again. Undo is disabled because the single step has
        // been undone, and redo becomes possible.
        assertTrue(edgeRed(editor) < 20);
        assertFalse(editor.findViewById(R.id.undo_btn).isEnabled());
        assertTrue(editor.findViewById(R.id.redo_btn).isEnabled());
        click(editor, R.id.redo_btn);
        assertTrue(edgeRed(editor) > 60);
        // Redo reapplies the only step, so nothing is left to redo.
        assertFalse(editor.findViewById(R.id.redo_btn).isEnabled());
    }

    @Test
    public void tabsCompareAndPremiumButton() throws Exception {
        EditorActivity editor = EditorTestSupport.openEditor(photo());
        // The start tab comes from the home screen's category, Body by default.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.hsv_body).getVisibility());
        click(editor, R.id.iv_beauty);
        // Choosing the Beauty tab shows its tool row and hides the Body row.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.hsv_beauty).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.hsv_body).getVisibility());

        View compare = editor.findViewById(R.id.compare);
        // Both events share one down time, and point (5, 5) lies inside the compare view. The main
        // image is hidden only between DOWN and UP.
        long now = SystemClock.uptimeMillis();
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.iv_main_image_activity).getVisibility());
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.iv_main_image_activity).getVisibility());

        // The premium button starts the shop screen.
        click(editor, R.id.bt_get_premium_home);
        assertEquals(ShopActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedBannerRefreshShowsTheOtherAdAreaAgain() throws Exception {
        EditorActivity editor = EditorTestSupport.openEditor(photo());
        View other = editor.findViewById(R.id.ad_view_editor_activity_container);
        // The listener is built directly on the editor. A load hides the other ad container, and a
        // failed refresh hides the banner view and shows that container again.
        BannerAdListener banner = new BannerAdListener(editor);
        banner.onAdLoaded(null);
        assertEquals(View.GONE, other.getVisibility());
        banner.onAdLoadFailed("banner", null);
        assertEquals(View.GONE, editor.findViewById(R.id.banner_ad_view_max).getVisibility());
        assertEquals(View.VISIBLE, other.getVisibility());
    }

    @Test
    public void quitDialogCancelHidesItAndConfirmLeaves() throws Exception {
        EditorActivity editor = EditorTestSupport.openEditor(photo());
        View dialog = editor.findViewById(R.id.dialog_quit_main_edit_normal);
        // Back does not leave at once; it shows the in-layout quit dialog, and cancel only makes
        // it invisible.
        editor.onBackPressed();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        click(editor, R.id.bt_cancel_dialog_main_edit_normal);
        assertEquals(View.INVISIBLE, dialog.getVisibility());

        // A second back press brings the dialog back, and this time the confirm button is pressed.
        editor.onBackPressed();
        click(editor, R.id.bt_confirm_dialog_main_edit_normal);
        // No interstitial is filled, so the editor goes on to leave at once.
        EditorTestSupport.waitFor(editor::isFinishing);
    }
}
