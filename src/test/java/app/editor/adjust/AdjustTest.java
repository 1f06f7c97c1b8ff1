/*
 * Robolectric runs the editor with native graphics, so the adjusted pixels are really drawn. Setup
 * opens the editor on a two-tone photo and taps the Adjust button. Each test picks one setting,
 * drags the shared seek bar, taps bt_bottom_right and inspects the bitmap BitmapHistory now holds.
 */
package app.editor.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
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

/** Adjust: a tool button picks the setting, the seek bar sets it, apply writes the photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustTest {
    /**
     * Its red channel is 0x30, which is 48; the tests require the result's red to clear 48 by a
     * margin.
     */
    private static final int DARK = 0xFF303030;

    private EditorActivity editor;
    private View tool;

    /** A screen-wide photo, dark grey on the left half and white on the right; Adjust opened. */
    @Before
    public void openAdjust() throws Exception {
        // The photo is 300 rows high, and the tests sample row 150, the middle.
        Bitmap photo = Bitmap.createBitmap(Resources.getSystem().getDisplayMetrics().widthPixels, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        for (int y = 0; y < photo.getHeight(); y++) {
            // Columns below half the width turn dark, so x = 10 lies in the dark half and width -
            // 10 in the white one.
            for (int x = 0; x < photo.getWidth() / 2; x++) {
                photo.setPixel(x, y, DARK);
            }
        }
        editor = EditorTestSupport.openEditor(photo);
        editor.findViewById(R.id.bt_adjust).performClick();
        // The button's fragment change is not immediate, so setup waits until the container holds
        // an AdjustFragment before taking its view.
        EditorTestSupport.waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AdjustFragment);
        EditorTestSupport.idle(700);
        tool = editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView();
    }

    @Test
    public void brightnessRaisesLuminance() {
        tool.findViewById(R.id.btn_adjust_brightness).performClick();
        EditorTestSupport.drag(tool.findViewById(R.id.seekBar_adjust_adjust), 0.5f, 0.75f);
        tool.findViewById(R.id.bt_bottom_right).performClick();
        EditorTestSupport.idle(200);

        Bitmap result = BitmapHistory.getInstance(editor).getBitmap();
        // Brightness must push red above 48 + 30 = 78. The message is the pixel's hex value, so a
        // failure shows what came out.
        assertTrue(Integer.toHexString(result.getPixel(10, 150)), Color.red(result.getPixel(10, 150)) > Color.red(DARK) + 30);
        // An empty container shows that the apply button also closed the tool.
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    @Test
    public void shadowsLiftTheDarkTonesOnly() {
        tool.findViewById(R.id.btn_adjust_shadows).performClick();
        SeekBar bar = tool.findViewById(R.id.seekBar_adjust_adjust);
        assertEquals(0, bar.getProgress()); // shadows start at their neutral end
        EditorTestSupport.drag(bar, 0f, 1f);
        tool.findViewById(R.id.bt_bottom_right).performClick();
        EditorTestSupport.idle(200);

        Bitmap result = BitmapHistory.getInstance(editor).getBitmap();
        int width = result.getWidth();
        // The dark half must rise above 48 + 20 = 68.
        assertTrue(Integer.toHexString(result.getPixel(10, 150)), Color.red(result.getPixel(10, 150)) > Color.red(DARK) + 20);
        // Exact white on the right proves that shadows left the light tones untouched.
        assertEquals(Color.WHITE, result.getPixel(width - 10, 150));
    }

}
