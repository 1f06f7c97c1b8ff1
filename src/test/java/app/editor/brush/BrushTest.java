/*
 * Checks the brush tool under Robolectric. The editor opens on a checkered photo, and strokes are
 * drawn on the brush drawing view with PaintTestSupport.stroke at fractions of its size, switching
 * between colour, blur and eraser and changing the size bar. The result committed to BitmapHistory
 * is then compared with the photo read before the tool opened. One test covers the modes, undo and
 * redo and confirming; the other covers cancel.
 */
package app.editor.brush;

import static app.paint.PaintTestSupport.isGrey;
import static app.paint.PaintTestSupport.pixel;
import static app.paint.PaintTestSupport.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.syneno.EverlookAndroid.EditorTestSupport;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.common.custom_view.drawing_view.DrawingViewContainer;
import com.syneno.EverlookAndroid.editor.EditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.editor.model.history.BitmapHistory;
import app.paint.PaintTestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushTest {
    private EditorActivity editor;
    private Bitmap photo;
    private View tool;
    private DrawingViewContainer drawing;

    @Before
    public void openBrushTool() throws Exception {
        editor = EditorTestSupport.openEditor(PaintTestSupport.checkerPhoto());
        // Read before the tool opens, so it is the bitmap as it was before any edit; the cancel
        // test checks that this very object is still in history.
        photo = BitmapHistory.getInstance(editor).getBitmap();
        tool = PaintTestSupport.openTool(editor, R.id.bt_brush, R.id.brush_drawing_view).requireView();
        drawing = tool.findViewById(R.id.brush_drawing_view);
    }

    @Test
    public void paintBlurAndEraserChangeTheirStrokesOnly() {
        // Picks colour item 2; the asserts below compare painted pixels with #fdfd96.
        PaintTestSupport.pickColor(tool.findViewById(R.id.rv_brush_color), 2);
        stroke(drawing, 0.05f, 0.2f, 0.95f, 0.2f);
        // A size of 4 on the bar gives a stroke 4 dp (here 4 pixels) wide.
        ((SeekBar) tool.findViewById(R.id.seekBar_brush)).setProgress(4);
        stroke(drawing, 0.05f, 0.4f, 0.95f, 0.4f);
        tool.findViewById(R.id.btn_brush_blur).performClick();
        ((SeekBar) tool.findViewById(R.id.seekBar_brush)).setProgress(25);
        // Blur at size 25 across 60% of the height; the asserts expect the checker there to turn
        // grey.
        stroke(drawing, 0.05f, 0.6f, 0.95f, 0.6f);
        tool.findViewById(R.id.btn_brush_eraser).performClick();
        // The eraser goes over only the right half of the first coloured stroke.
        stroke(drawing, 0.5f, 0.2f, 1f, 0.2f);
        // Undo takes the eraser stroke away, redo puts it back.
        tool.findViewById(R.id.brush_undo_btn).performClick();
        // With the eraser stroke undone, the right half still shows paint in the drawing view's
        // result.
        assertEquals(Color.parseColor("#fdfd96"), pixel(drawing.getResultBitmap(), 0.75f, 0.2f));
        tool.findViewById(R.id.brush_redo_btn).performClick();
        tool.findViewById(R.id.bt_bottom_right).performClick();
        EditorTestSupport.waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null);

        Bitmap result = BitmapHistory.getInstance(editor).getBitmap();
        assertEquals(Color.parseColor("#fdfd96"), pixel(result, 0.25f, 0.2f));
        // After redo and confirm, the erased right half matches the photo again.
        assertEquals(pixel(photo, 0.75f, 0.2f), pixel(result, 0.75f, 0.2f));
        int thinY = (int) (0.4f * result.getHeight());
        assertEquals(Color.parseColor("#fdfd96"), result.getPixel(100, thinY));
        // Five pixels below the centre of the 4-pixel stroke lies outside it, so the photo must
        // show there.
        assertEquals(photo.getPixel(100, thinY + 5), result.getPixel(100, thinY + 5));
        // Samples x from 0.2 in steps of 0.1 while under 0.9. Row 0.6 must be grey from the blur,
        // and row 0.85 was never stroked and must match the photo.
        for (float x = 0.2f; x < 0.9f; x += 0.1f) {
            assertTrue(Integer.toHexString(pixel(result, x, 0.6f)), isGrey(pixel(result, x, 0.6f)));
            assertEquals(pixel(photo, x, 0.85f), pixel(result, x, 0.85f));
        }
    }

    @Test
    public void cancelLeavesThePhotoAsItWas() {
        stroke(drawing, 0.05f, 0.5f, 0.95f, 0.5f);
        tool.findViewById(R.id.bt_bottom_left).performClick();
        EditorTestSupport.waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null);
        // assertSame shows cancel left the same bitmap object in history, so no new bitmap was
        // committed.
        assertSame(photo, BitmapHistory.getInstance(editor).getBitmap());
    }
}
