/*
 * Checks the slim tool under Robolectric. The photo is screen-wide and 300 rows tall, black left
 * of its middle and white right of it, and dragRight pushes a finger across that edge on ROW in
 * the tool's GL view. edgeOn finds where black ends on ROW, both in the live result from shown()
 * and in the bitmap committed to BitmapHistory. The tests cover committing a drag, undo and redo,
 * the rewind bar with keep and discard, cancel, switching refine mode back on after reshape, and a
 * quick compare tap. openSlim idles before capturing the view, so later touches map through a
 * laid-out render viewport.
 */
package app.editor.ui.reshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
import org.wysaid.view.ImageGLSurfaceView;


import app.editor.model.history.BitmapHistory;

/** Slim: a finger drags the photo under it; undo, redo and the rewind bar take it back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlimTest {
    /**
     * Row 150 is the middle of the 300-row photo.
     */
    private static final int ROW = 150;

    private EditorActivity editor;
    private View tool;
    private ImageGLSurfaceView main;
    private Bitmap original;
    /**
     * The first white column on the untouched photo, set to half the width.
     */
    private int edge;

    /** A screen-wide photo, black left of its middle and white right of it; Slim opened. */
    @Before
    public void openSlim() throws Exception {
        Bitmap photo = Bitmap.createBitmap(Resources.getSystem().getDisplayMetrics().widthPixels, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        // For a width of 480, edge is 240, so columns 0 to 239 are black.
        edge = photo.getWidth() / 2;
        for (int y = 0; y < photo.getHeight(); y++) {
            for (int x = 0; x < edge; x++) {
                photo.setPixel(x, y, Color.BLACK);
            }
        }
        editor = EditorTestSupport.openEditor(photo);
        original = BitmapHistory.getInstance(editor).getBitmap();
        editor.findViewById(R.id.bt_slim).performClick();
        EditorTestSupport.waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SlimFragment);
        // The extra idle lets the GL view settle so getRenderViewport gives its final offset
        // before any touch.
        EditorTestSupport.idle(700);
        tool = editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView();
        main = tool.findViewById(R.id.slim_main_image_view);
        // On the untouched photo edgeOn must return edge itself, which checks the measuring helper
        // before any deform.
        assertEquals(edge, edgeOn(original));
    }

    @Test
    public void dragMovesTheEdgeUnderTheFinger() {
        dragRight();
        tool.findViewById(R.id.bt_bottom_right).performClick();
        EditorTestSupport.idle(200);

        int moved = edgeOn(BitmapHistory.getInstance(editor).getBitmap());
        // The finger moved 60 pixels, so the edge must move right by more than 6 but by less than
        // the full 60.
        assertTrue("edge at " + moved, moved > edge + 6 && moved < edge + 60);
    }

    @Test
    public void undoAndRedoStepThroughTheDeform() {
        dragRight();
        // Kept so the redo can be checked against it pixel for pixel with sameAs.
        Bitmap deformed = shown();
        assertTrue(edgeOn(deformed) > edge + 6);

        tool.findViewById(R.id.slim_undo_btn).performClick();
        assertTrue(shown().sameAs(original));
        tool.findViewById(R.id.slim_redo_btn).performClick();
        assertTrue(shown().sameAs(deformed));
    }

    @Test
    public void rewindBarRestoresByIntensity() {
        View rewind = tool.findViewById(R.id.btn_slim_rewind);
        SeekBar bar = tool.findViewById(R.id.seekBar_slim);
        // Rewind is disabled until a deform exists; after the drag it must be enabled.
        assertFalse(rewind.isEnabled()); // nothing to rewind
        dragRight();
        int deformed = edgeOn(shown());
        assertTrue(rewind.isEnabled());
        rewind.performClick();
        // Opening rewind shows the bar at max, meaning none of the deform is undone yet.
        assertEquals(bar.getMax(), bar.getProgress()); // nothing rewound yet

        // Dragging from full to half must restore part of the deform, putting the edge strictly
        // between the original and the deformed place.
        EditorTestSupport.drag(bar, 1f, 0.5f);
        int half = edgeOn(shown());
        assertTrue("half " + half, half > edge && half < deformed);
        tool.findViewById(R.id.bt_bottom_right_rewind).performClick(); // keep it
        EditorTestSupport.idle(400);
        rewind.performClick();
        // After keeping, reopening starts the bar at half, matching the kept state.
        assertEquals(bar.getMax() / 2, bar.getProgress());
        // Dragging to 0 restores the original exactly in the view; the discard button then returns
        // to the kept half, as the reopened bar at half shows.
        EditorTestSupport.drag(bar, 0.5f, 0f);
        assertTrue(shown().sameAs(original));
        tool.findViewById(R.id.bt_bottom_left_rewind).performClick(); // back to the kept half
        EditorTestSupport.idle(400);
        rewind.performClick();
        assertEquals(bar.getMax() / 2, bar.getProgress());
        tool.findViewById(R.id.bt_bottom_right_rewind).performClick();
        EditorTestSupport.idle(400);
        tool.findViewById(R.id.bt_bottom_right).performClick();
        EditorTestSupport.idle(200);

        // The committed photo must have the edge where the kept half left it.
        assertEquals(half, edgeOn(BitmapHistory.getInstance(editor).getBitmap()));
    }

    @Test
    public void cancelLeavesThePhotoAsItWas() {
        dragRight();
        tool.findViewById(R.id.bt_bottom_left).performClick();
        EditorTestSupport.idle(200);

        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        // Cancel must close the tool and leave the same bitmap object in history.
        assertSame(original, BitmapHistory.getInstance(editor).getBitmap());
    }

    @Test
    public void refineAfterReshapeDragsAsRefineDid() {
        dragRight();
        int refined = edgeOn(shown());
        tool.findViewById(R.id.slim_undo_btn).performClick();
        tool.findViewById(R.id.btn_slim_reshape).performClick();
        tool.findViewById(R.id.btn_slim_refine).performClick();
        dragRight();
        // Undo, then reshape and back to refine: the same drag must move the edge to the same
        // column as the first refine drag did.
        assertEquals(refined, edgeOn(shown()));
    }

    @Test
    public void quickCompareTapLeavesTheEditShown() {
        View compare = tool.findViewById(R.id.slim_compare);
        long t = SystemClock.uptimeMillis();
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // DOWN and UP 50 ms apart make a quick tap; afterwards the edited view must still be shown
        // and the original view hidden.
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        EditorTestSupport.idle(200);
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals(View.INVISIBLE, tool.findViewById(R.id.slim_original_image_view).getVisibility());
    }

    /** A finger goes down just left of the edge on ROW and moves 60 pixels right. */
    private void dragRight() {
        // Adding the render viewport's origin turns photo coordinates into view coordinates, so
        // the finger starts on ROW about 10 pixels left of the edge.
        float y = main.getRenderViewport().y + ROW;
        float x = main.getRenderViewport().x + edge - 10;
        long t = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of 3 pixels reach x + 60, where the UP is sent.
        for (int i = 1; i <= 20; i++) {
            main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + 3 * i, y, 0));
        }
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + 60, y, 0));
    }

    /** Where the black part ends on ROW. */
    private static int edgeOn(Bitmap bitmap) {
        int x = 0;
        // A red channel below 128 counts as black, so a soft edge counts up to its halfway point;
        // an all-black row returns the width.
        while (x < bitmap.getWidth() && Color.red(bitmap.getPixel(x, ROW)) < 128) {
            x++;
        }
        return x;
    }

    private Bitmap shown() {
        // The one-element array lets the lambda hand out the bitmap; out[0] is still null if the
        // callback has not run by the time the method returns.
        Bitmap[] out = new Bitmap[1];
        main.getResultBitmap(bitmap -> out[0] = bitmap);
        return out[0];
    }

}
