/*
 * Robolectric with native graphics drives the Muscles tool on a white photo that has one black
 * vertical stripe under the circle's centre. Each test measures how wide the stripe is on one row:
 * a wider stripe means the photo was bloated there. The live image is read from the GL view
 * through shown. The applied result comes from BitmapHistory after bt_bottom_right. fingerDrag
 * moves the circle or its scale handle.
 */
package app.editor.body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.syneno.EverlookAndroid.EditorTestSupport;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.editor.EditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.wysaid.texUtils.TextureRenderer;
import org.wysaid.view.ImageGLSurfaceView;


import app.editor.model.history.BitmapHistory;

/** Muscles: the two-way bar bloats the photo under the movable circle and restores it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusclesTest {
    /**
     * Stripe width in pixels. Bloating counts only when a row grows past this by more than 8, or
     * by more than 4 for the scaled circle.
     */
    private static final int STRIPE = 20;

    private EditorActivity editor;
    private View tool;
    private ImageGLSurfaceView main;
    private SeekBar bar;
    private Bitmap original;
    /** The circle's centre in photo pixels (the photo is shown 1:1, screen wide). */
    private int cx;
    private int cy;

    /** A white, screen-wide photo with a black vertical stripe under the circle; Muscles opened. */
    @Before
    public void openMuscles() throws Exception {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // 130 + 96 / 2 = 178 dp is the circle's centre column; at density 1 the stripe covers
        // columns 168 to 187.
        int stripeX = Math.round(178 * density) - STRIPE / 2; // area_view: 130dp from the left, 96dp wide
        Bitmap photo = Bitmap.createBitmap(Resources.getSystem().getDisplayMetrics().widthPixels, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        for (int y = 0; y < photo.getHeight(); y++) {
            for (int x = stripeX; x < stripeX + STRIPE; x++) {
                photo.setPixel(x, y, Color.BLACK);
            }
        }
        editor = EditorTestSupport.openEditor(photo);
        original = BitmapHistory.getInstance(editor).getBitmap();
        editor.findViewById(R.id.bt_muscles).performClick();
        EditorTestSupport.waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MusclesFragment);
        EditorTestSupport.idle(500);
        tool = editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView();
        main = tool.findViewById(R.id.muscles_main_image_view);
        bar = tool.findViewById(R.id.seekBar_muscles);
        View area = tool.findViewById(R.id.area_view);
        TextureRenderer.Viewport viewport = main.getRenderViewport();
        cx = Math.round(area.getX() + area.getWidth() / 2f - viewport.x);
        cy = Math.round(area.getY() + area.getHeight() / 2f - viewport.y);
        // The centre must fall on the stripe; otherwise the widths measured around cx would not be
        // the stripe's.
        assertEquals(STRIPE, stripeWidth(original, cy));
    }

    @Test
    public void movingTheBarAwayFromCentreBloatsUnderTheCircle() {
        EditorTestSupport.drag(bar, 0.5f, 0.85f);
        tool.findViewById(R.id.bt_bottom_right).performClick();
        EditorTestSupport.idle(200);

        Bitmap result = BitmapHistory.getInstance(editor).getBitmap();
        // Requires more than 20 + 8 = 28 dark pixels across the centre row.
        assertTrue("stripe " + stripeWidth(result, cy), stripeWidth(result, cy) > STRIPE + 8);
        assertEquals(STRIPE, stripeWidth(result, 5)); // outside the circle
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    @Test
    public void movingTheBarBackRestoresThePhoto() {
        EditorTestSupport.drag(bar, 0.5f, 0.85f);
        // shown reads the live view, so the bloat is measured before anything is applied.
        int bloated = stripeWidth(shown(main), cy);
        assertTrue(bloated > STRIPE + 8);
        EditorTestSupport.drag(bar, 0.85f, 0.7f);
        int partly = stripeWidth(shown(main), cy);
        // At 0.7 the width must lie strictly between 20 and the full bloat, so the effect follows
        // the bar's position rather than only growing.
        assertTrue(partly + " of " + bloated, partly > STRIPE && partly < bloated);
        EditorTestSupport.drag(bar, 0.7f, 0.5f);
        tool.findViewById(R.id.bt_bottom_right).performClick();
        EditorTestSupport.idle(200);

        // sameAs checks every pixel, so after the bar returns to 0.5 and the change is applied,
        // nothing of the deform may remain.
        assertTrue(BitmapHistory.getInstance(editor).getBitmap().sameAs(original));
    }

    @Test
    public void undoAndRedoStepThroughTheDeform() {
        EditorTestSupport.drag(bar, 0.5f, 0.85f);
        Bitmap bloated = shown(main);

        tool.findViewById(R.id.muscles_undo_btn).performClick();
        assertTrue(shown(main).sameAs(original));
        tool.findViewById(R.id.muscles_redo_btn).performClick();
        assertTrue(shown(main).sameAs(bloated));
    }

    @Test
    public void draggingTheCircleMovesWhereItBloats() {
        // Drags the circle 60 pixels down while cy keeps the old centre, so cy + 60 is where the
        // bloat should now appear.
        fingerDrag(tool.findViewById(R.id.area_view), 0, 60);
        EditorTestSupport.drag(bar, 0.5f, 0.85f);

        Bitmap shown = shown(main);
        assertTrue(stripeWidth(shown, cy + 60) > STRIPE + 8);
        assertEquals(STRIPE, stripeWidth(shown, cy));
    }

    @Test
    public void draggingTheHandleScalesTheCircle() {
        fingerDrag(tool.findViewById(R.id.icon_drag), 40, 40);
        assertTrue(tool.findViewById(R.id.area_view).getScaleX() > 1.5f);
        EditorTestSupport.drag(bar, 0.5f, 0.85f);

        // 40 rows off the centre: outside the circle as it was, inside the scaled one
        assertTrue(stripeWidth(shown(main), cy + 40) > STRIPE + 4);
    }

    /** The run of dark pixels on row y around column cx. */
    private int stripeWidth(Bitmap bitmap, int y) {
        // Both ends start at cx, and red below 128 counts as dark. With the stripe on columns 168
        // to 187 and cx = 178, left stops at 168 and right at 188, giving 20.
        int left = cx;
        int right = cx;
        while (left > 0 && Color.red(bitmap.getPixel(left - 1, y)) < 128) {
            left--;
        }
        while (right < bitmap.getWidth() && Color.red(bitmap.getPixel(right, y)) < 128) {
            right++;
        }
        return right - left;
    }

    private static Bitmap shown(ImageGLSurfaceView view) {
        // The one-element array lets the lambda store the bitmap. The result is whatever the
        // callback set before getResultBitmap returned, or null if it had not run.
        Bitmap[] out = new Bitmap[1];
        view.getResultBitmap(bitmap -> out[0] = bitmap);
        return out[0];
    }

    /** A finger goes down on the view, moves by (dx, dy) in steps and lets go. */
    private static void fingerDrag(View view, float dx, float dy) {
        // Sends eleven events starting at the view-local point (10, 10): DOWN at i = 0, MOVE for 1
        // to 9 and UP at 10, each a tenth further along (dx, dy). For dy = 60, y runs 10, 16, ...,
        // 70.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10 + dx * i / 10f, 10 + dy * i / 10f, 0));
            EditorTestSupport.idle(20);
        }
        EditorTestSupport.idle(500);
    }

}
