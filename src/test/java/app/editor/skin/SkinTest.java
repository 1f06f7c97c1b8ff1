/*
 * Checks the skin tool under Robolectric on a grey photo, with the seek bar at 120 and colour item
 * 3 picked before any stroke. Strokes drawn with PaintTestSupport.stroke are judged by
 * assertTinted, while untouched or restored areas must stay within 1 or 2 levels of Color.GRAY
 * through assertNear. The tests cover the eraser, undo and redo (including a new stroke discarding
 * a redo), and the compare button. For compare, screen() reads what the drawing view renders
 * rather than the result bitmap.
 */
package app.editor.skin;

import static app.paint.PaintTestSupport.assertNear;
import static app.paint.PaintTestSupport.pixel;
import static app.paint.PaintTestSupport.stroke;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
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
public class SkinTest {
    private EditorActivity editor;
    private View tool;
    private DrawingViewContainer drawing;

    @Before
    public void openSkinTool() throws Exception {
        editor = EditorTestSupport.openEditor(PaintTestSupport.greyPhoto());
        tool = PaintTestSupport.openTool(editor, R.id.bt_skin, R.id.skin_drawing_view).requireView();
        drawing = tool.findViewById(R.id.skin_drawing_view);
        ((SeekBar) tool.findViewById(R.id.seekBar_skin)).setProgress(120);
        // #6f4342, a reddish brown: it darkens the grey and leaves red above green.
        PaintTestSupport.pickColor(tool.findViewById(R.id.rv_skin_color), 3);
    }

    private static void assertTinted(int color) {
        // Color.GRAY has red 0x88 = 136, so a tinted pixel needs red of at most 131 and red more
        // than 8 above green, e.g. (120, 100, 100) passes and grey (136, 136, 136) fails.
        assertTrue(Integer.toHexString(color), Color.red(color) <= Color.red(Color.GRAY) - 5 && Color.red(color) > Color.green(color) + 8);
    }

    @Test
    public void paintTintsSkinAndEraserRestoresIt() {
        stroke(drawing, 0.05f, 0.3f, 0.95f, 0.3f);
        tool.findViewById(R.id.btn_skin_eraser).performClick();
        // Erases the right half of the stroke just drawn, so 0.25 must stay tinted and 0.75 must
        // come back near grey.
        stroke(drawing, 0.5f, 0.3f, 1f, 0.3f);
        tool.findViewById(R.id.bt_bottom_right).performClick();
        EditorTestSupport.waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null);

        Bitmap result = BitmapHistory.getInstance(editor).getBitmap();
        assertTinted(pixel(result, 0.25f, 0.3f));
        // The eraser has the brush's soft edge, so a trace of under 2 levels stays.
        assertNear(Color.GRAY, pixel(result, 0.75f, 0.3f), 2);
        // Row 0.7 was never stroked, so the tighter limit of 1 applies.
        assertNear(Color.GRAY, pixel(result, 0.5f, 0.7f), 1);
    }

    @Test
    public void undoRemovesTheLastStrokeAndRedoBringsItBack() {
        stroke(drawing, 0.05f, 0.3f, 0.95f, 0.3f);
        // A second stroke at 0.7; the undo below must remove only this one, leaving the stroke at
        // 0.3.
        stroke(drawing, 0.05f, 0.7f, 0.95f, 0.7f);
        tool.findViewById(R.id.skin_undo_btn).performClick();
        Bitmap undone = drawing.getResultBitmap();
        assertTinted(pixel(undone, 0.5f, 0.3f));
        assertNear(Color.GRAY, pixel(undone, 0.5f, 0.7f), 1);

        tool.findViewById(R.id.skin_redo_btn).performClick();
        assertTinted(pixel(drawing.getResultBitmap(), 0.5f, 0.7f));

        // A new stroke after an undo drops the undone one for good.
        tool.findViewById(R.id.skin_undo_btn).performClick();
        // A short vertical stroke at the top centre, drawn after the undo, so the redo that
        // follows has nothing left to restore and row 0.7 stays grey in the committed result.
        stroke(drawing, 0.5f, 0.05f, 0.5f, 0.15f);
        tool.findViewById(R.id.skin_redo_btn).performClick();
        tool.findViewById(R.id.bt_bottom_right).performClick();
        Bitmap result = BitmapHistory.getInstance(editor).getBitmap();
        assertTinted(pixel(result, 0.5f, 0.1f));
        assertNear(Color.GRAY, pixel(result, 0.25f, 0.7f), 1);
    }

    @Test
    public void compareShowsThePhotoWithoutStrokesWhileHeld() {
        stroke(drawing, 0.05f, 0.3f, 0.95f, 0.3f);
        View compare = tool.findViewById(R.id.skin_compare);
        long t = SystemClock.uptimeMillis();
        // While compare is pressed, the stroked row must render as the plain grey photo; on
        // release the tint must show again.
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNear(Color.GRAY, pixel(screen(), 0.5f, 0.3f), 1);
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTinted(pixel(screen(), 0.5f, 0.3f));
    }

    /** What the drawing view shows, at the photo's size. */
    private Bitmap screen() {
        View view = drawing.getDrawingView();
        // Rendering the view into a bitmap of the view's size checks what is actually drawn,
        // including what compare switches, not just getResultBitmap.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown;
    }
}
