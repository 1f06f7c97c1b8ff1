/*
 * Checks the height tool end to end under Robolectric: a photo with a red band across its middle
 * third of rows and green middle columns is opened in the editor, the tool is picked, and its seek
 * bar is dragged by synthetic touches before the edit is confirmed. drag works out how many pixels
 * the band should grow, and run measures coloured runs in the bitmap committed to BitmapHistory,
 * so the asserts can show that only the band was stretched. openHeight must finish, with the
 * fragment shown and laid out, before any test reads tool or bar.
 */
package app.editor.bodyheight;

import static org.junit.Assert.assertEquals;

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


import app.editor.model.history.BitmapHistory;

/** Height: the seek bar stretches the band between the two lines (the photo's middle third). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeightenTest {
    /**
     * The photo spans the display width, and H of 240 makes each third 80 rows, so the red band
     * covers rows 80 to 159.
     */
    private static final int W = Resources.getSystem().getDisplayMetrics().widthPixels;
    private static final int H = 240;

    private EditorActivity editor;
    private View tool;
    private SeekBar bar;

    /** Screen-wide photo: its middle third of rows red, of columns green (red wins), rest blue. */
    @Before
    public void openHeight() throws Exception {
        Bitmap photo = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Integer division sets the band bounds; with H = 240 this is true for y from 80
                // up to 159, and the columns use W / 3 up to but not including W * 2 / 3 the same
                // way.
                boolean row = y >= H / 3 && y < H * 2 / 3;
                boolean column = x >= W / 3 && x < W * 2 / 3;
                photo.setPixel(x, y, row ? Color.RED : column ? Color.GREEN : Color.BLUE);
            }
        }
        editor = EditorTestSupport.openEditor(photo);
        editor.findViewById(R.id.bt_height).performClick();
        // Polls until the height fragment is in the container; the idle after it lets layout run,
        // so the seek bar has a measured width for drag.
        EditorTestSupport.waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HeightenFragment);
        EditorTestSupport.idle(300);
        tool = editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView();
        bar = tool.findViewById(R.id.seekBar);
    }

    @Test
    public void barStretchesTheBandByTheRowsItMoved() {
        int moved = drag(0.75f);
        tool.findViewById(R.id.bt_bottom_right).performClick();
        EditorTestSupport.idle(200);

        Bitmap result = BitmapHistory.getInstance(editor).getBitmap();
        assertEquals(H + moved, result.getHeight());
        // H / 3 - 1 is the last blue row above the band, so the stretch must not have spread
        // upward.
        assertEquals(Color.BLUE, result.getPixel(5, H / 3 - 1));
        // Column 5 is outside the green columns, so counting red down from the band's first row
        // gives the band's new height, e.g. 80 + 24 rows.
        assertEquals(H / 3 + moved, run(result, 5, H / 3, 0, 1, Color.RED));
        assertEquals(Color.BLUE, result.getPixel(5, result.getHeight() - 1));
    }

    @Test
    public void horizontalStretchesTheColumns() {
        tool.findViewById(R.id.ll_horizontal).performClick();
        int moved = drag(0.75f);
        tool.findViewById(R.id.bt_bottom_right).performClick();
        EditorTestSupport.idle(200);

        Bitmap result = BitmapHistory.getInstance(editor).getBitmap();
        assertEquals(H, result.getHeight());
        assertEquals(W + moved, result.getWidth());
        // Row 5 is above the red band, so the green run starting at W / 3 measures the stretched
        // middle columns.
        assertEquals(W * 2 / 3 - W / 3 + moved, run(result, W / 3, 5, 1, 0, Color.GREEN));
    }

    /** Pixels of colour from (x, y) on in steps of (dx, dy). */
    private static int run(Bitmap bitmap, int x, int y, int dx, int dy, int color) {
        int n = 0;
        // The run stops at the bitmap edge or at the first pixel of another colour, so a start
        // pixel of a different colour gives 0.
        while (x < bitmap.getWidth() && y < bitmap.getHeight() && bitmap.getPixel(x, y) == color) {
            n++;
            x += dx;
            y += dy;
        }
        return n;
    }

    /**
     * Drags the thumb by touch from the centre to the given fraction of the track and lets go;
     * returns how far the two lines moved apart: twice half the bar's change.
     */
    private int drag(float to) {
        float left = bar.getPaddingLeft();
        float track = bar.getWidth() - left - bar.getPaddingRight();
        long t = SystemClock.uptimeMillis();
        // Sends 31 events: DOWN at the track centre, 29 MOVEs and UP at the target. x steps evenly
        // from 0.5 to `to`, e.g. for 0.75 the event at i = 15 lands at 0.625 of the track.
        for (int i = 0; i <= 30; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 30 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, left + track * (0.5f + (to - 0.5f) * i / 30f), bar.getHeight() / 2f, 0));
        }
        // For a bar max of 100 and to = 0.75: round(75) - 50 = 25, then 25 / 2 = 12 and 12 * 2 =
        // 24. The integer halving keeps the result even, so each of the two lines moves by the
        // same whole number of rows.
        return (Math.round(to * bar.getMax()) - bar.getMax() / 2) / 2 * 2;
    }

}
