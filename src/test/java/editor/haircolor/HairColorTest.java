/*
 * Tests the hair colour tool end to end on a grey photo. A blue stroke along the upper row tints
 * it, and raising the opacity seekbar deepens the tint. An eraser stroke over the right half is
 * undone and then redone. Applying the tool writes the result into BitmapHistory, where the left
 * of the stroke is blue, the erased right is back to grey, and the untouched lower row is
 * unchanged.
 */
package editor.haircolor;

import static app.paint.PaintTestSupport.assertNear;
import static app.paint.PaintTestSupport.pixel;
import static app.paint.PaintTestSupport.stroke;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.syneno.EverlookAndroid.EditorTestSupport;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.common.custom_view.drawing_view.DrawingViewContainer;
import com.syneno.EverlookAndroid.editor.EditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.editor.model.history.BitmapHistory;
import app.paint.PaintTestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HairColorTest {
    /**
     * Passes only when blue exceeds red by more than 8 levels. On failure the message is the
     * colour in hex.
     */
    private static void assertBlueTint(int color) {
        assertTrue(Integer.toHexString(color), Color.blue(color) > Color.red(color) + 8);
    }

    @Test
    public void colourTintsHairWithTheOpacityAndEraserRestoresIt() throws Exception {
        EditorActivity editor = EditorTestSupport.openEditor(PaintTestSupport.greyPhoto());
        View tool = PaintTestSupport.openTool(editor, R.id.bt_hair_color, R.id.hair_drawing_view).requireView();
        DrawingViewContainer drawing = tool.findViewById(R.id.hair_drawing_view);
        // #1361ff, a strong blue.
        PaintTestSupport.pickColor(tool.findViewById(R.id.rv_hair_color), 14);

        // Coordinates are fractions of the view: the stroke runs from 5% to 95% of the width at
        // 30% of the height.
        stroke(drawing, 0.05f, 0.3f, 0.95f, 0.3f);
        int half = pixel(drawing.getResultBitmap(), 0.5f, 0.3f);
        ((SeekBar) tool.findViewById(R.id.seekBar_hair)).setProgress(180);
        int full = pixel(drawing.getResultBitmap(), 0.5f, 0.3f);
        // Raising opacity to 180 must widen the blue-minus-red gap at the centre by more than 4
        // levels.
        assertTrue(Color.blue(full) - Color.red(full) > Color.blue(half) - Color.red(half) + 4);

        tool.findViewById(R.id.btn_hair_eraser).performClick();
        // The eraser covers the right half of the stroke, from 50% to 100% of the width.
        stroke(drawing, 0.5f, 0.3f, 1f, 0.3f);
        tool.findViewById(R.id.hair_undo_btn).performClick();
        // After undo, the erased point at 75% is blue again.
        assertBlueTint(pixel(drawing.getResultBitmap(), 0.75f, 0.3f));
        tool.findViewById(R.id.hair_redo_btn).performClick();
        // Redo re-applies the erasure, and then the bottom-right button applies the tool. The wait
        // ends when the fragment has been removed from the container.
        tool.findViewById(R.id.bt_bottom_right).performClick();
        EditorTestSupport.waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null);

        Bitmap result = BitmapHistory.getInstance(editor).getBitmap();
        assertBlueTint(pixel(result, 0.25f, 0.3f));
        // The eraser has the brush's soft edge, so a trace of under 3 levels stays.
        assertNear(Color.GRAY, pixel(result, 0.75f, 0.3f), 3);
        // The row at 70% of the height was never stroked, so it stays within 1 level of grey.
        assertNear(Color.GRAY, pixel(result, 0.5f, 0.7f), 1);
    }
}
