/*
 * Opens the editor on a blank 400×300 bitmap, then visits every panel-opening tool button in turn.
 * For each, it checks that the tool's fragment gets a view and that the panel's bottom-left button
 * removes it again. All tools share one editor, so each iteration must end with no current
 * fragment before the next button is clicked.
 */
package com.syneno.EverlookAndroid.editor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;


import com.syneno.EverlookAndroid.EditorTestSupport;
import com.syneno.EverlookAndroid.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {
    /** The editor's tool buttons that open a tool panel; crop and rotate open their own screens. */
    private static final int[] TOOL_BUTTONS = {
            R.id.bt_muscles, R.id.bt_slim, R.id.bt_height, R.id.bt_abs, R.id.bt_chest, R.id.bt_tatoo,
            R.id.bt_accessories, R.id.bt_hair_color, R.id.bt_hair, R.id.bt_skin, R.id.bt_bread,
            R.id.bt_adjust, R.id.bt_brush, R.id.bt_focus, R.id.iv_filter, R.id.iv_stickers};

    @Test
    public void eachToolButtonOpensItsToolAndCancelClosesIt() throws Exception {
        EditorActivity editor = EditorTestSupport.openEditor(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        for (int button : TOOL_BUTTONS) {
            editor.findViewById(button).performClick();
            // Waits until the fragment exists and has created its view, since the assertion and
            // the cancel click both need that view.
            EditorTestSupport.waitFor(() -> editor.currentFragment() != null && editor.currentFragment().getView() != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Uses the button's resource name as the failure message, so a failing tool is named
            // in the report.
            assertNotNull(editor.getResources().getResourceEntryName(button), editor.currentFragment().getView());
            editor.currentFragment().requireView().findViewById(R.id.bt_bottom_left).performClick();
            // Waits until the panel is gone so that the next button starts from the bare editor.
            // The idle that follows lets the one-second repeat guard pass.
            EditorTestSupport.waitFor(() -> editor.currentFragment() == null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

}
