/*
 * Tests the editor's focus tool on a black-and-white checker photo, where any blur turns pixels
 * grey. A pixel that still equals the loaded photo counts as sharp, and a grey one counts as
 * blurred. Setup opens the editor, keeps the history bitmap as the reference and opens the tool.
 * apply() confirms the tool and reads the new history bitmap. shown() reads the tool's preview, so
 * a shape change and its undo and redo can be checked before anything is applied. With no shape
 * chosen, the tool is expected to keep a circle sharp.
 */
package app.focus;

import static app.paint.PaintTestSupport.isGrey;
import static app.paint.PaintTestSupport.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.syneno.EverlookAndroid.EditorTestSupport;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.editor.EditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.editor.model.history.BitmapHistory;
import app.paint.PaintTestSupport;

/**
 * NATIVE graphics mode makes Bitmap operations produce real pixels, which the sharp and grey
 * checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FocusTest {
    private EditorActivity editor;
    /**
     * This is the bitmap the editor actually loaded, read from the history. It is the reference
     * every sharp pixel must equal.
     */
    private Bitmap photo;
    private View tool;
    // A point inside the centred square but outside the circle of the same size.
    private float cornerX;
    private float cornerY;

    @Before
    public void openFocusTool() throws Exception {
        editor = EditorTestSupport.openEditor(PaintTestSupport.checkerPhoto());
        photo = BitmapHistory.getInstance(editor).getBitmap();
        // The corner point is side/4 from the centre on each axis. For a 480×360 photo, side is
        // 360, cornerX is 0.5 + 90/480 = 0.6875 and cornerY is 0.5 + 90/360 = 0.75. On the
        // diagonal that is about 0.354·side from the centre.
        float side = Math.min(photo.getWidth(), photo.getHeight());
        cornerX = 0.5f + 0.25f * side / photo.getWidth();
        cornerY = 0.5f + 0.25f * side / photo.getHeight();
        editor.findViewById(R.id.bt_focus).performClick();
        // The button's fragment transaction runs on the main looper, so requireView on the next
        // line is only reached once the fragment is in place.
        EditorTestSupport.waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FocusFragment);
        tool = editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView();
    }

    private Bitmap apply() {
        tool.findViewById(R.id.bt_bottom_right).performClick();
        // The tool's fragment leaving the container marks the apply as finished. Only then does
        // the history hold the result.
        EditorTestSupport.waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null);
        return BitmapHistory.getInstance(editor).getBitmap();
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) tool.findViewById(R.id.focus_main_image_view)).getDrawable()).getBitmap();
    }

    private void assertSharp(Bitmap result, float x, float y) {
        // Sharp means exactly equal to the original pixel, because any blur of the 2-pixel checker
        // changes it.
        assertEquals(pixel(photo, x, y), pixel(result, x, y));
    }

    private void assertBlurred(Bitmap result, float x, float y) {
        // The failure message is the pixel in hex, so a failing run shows the colour that was
        // found.
        assertTrue(Integer.toHexString(pixel(result, x, y)), isGrey(pixel(result, x, y)));
    }

    @Test
    public void circularFocusKeepsTheCircleSharpAndBlursTheRest() {
        Bitmap result = apply();
        assertSharp(result, 0.5f, 0.5f);
        assertSharp(result, 0.6f, 0.45f);
        // The corner point is blurred here but sharp under the square shape, which shows the
        // default focus is round.
        assertBlurred(result, cornerX, cornerY);
        assertBlurred(result, 0.05f, 0.05f);
        assertBlurred(result, 0.95f, 0.5f);
    }

    @Test
    public void squareFocusWithUndoAndRedoOfTheShape() {
        tool.findViewById(R.id.btn_focus_square).performClick();
        // The preview changes as soon as the square is chosen, before any apply.
        assertSharp(shown(), cornerX, cornerY);
        tool.findViewById(R.id.focus_undo_btn).performClick();
        assertBlurred(shown(), cornerX, cornerY);
        // Redo brings the square back, so the applied result below must keep the corner sharp.
        tool.findViewById(R.id.focus_redo_btn).performClick();

        Bitmap result = apply();
        assertSharp(result, 0.5f, 0.5f);
        assertSharp(result, cornerX, cornerY);
        assertBlurred(result, 0.05f, 0.05f);
    }
}
