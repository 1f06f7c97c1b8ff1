/*
 * Checks that the guide button inside the slim tool's fragment starts GuidelineGifActivity, that
 * the guide shows an image, and that its back button finishes it. The editor is opened on a plain
 * grey bitmap, and the guide is then built from the exact intent the editor started.
 */
package com.syneno.EverlookAndroid.guideline_gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;


import com.syneno.EverlookAndroid.EditorTestSupport;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.editor.EditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuidelineGifActivityTest {
    @Test
    public void toolGuideButtonOpensTheGuideAndBackClosesIt() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        EditorActivity editor = EditorTestSupport.openEditor(photo);
        editor.findViewById(R.id.bt_slim).performClick();
        // The tool's fragment and its view appear after the click has been handled, so the guide
        // button can only be found once both are non-null.
        EditorTestSupport.waitFor(() -> editor.currentFragment() != null && editor.currentFragment().getView() != null);
        editor.currentFragment().getView().findViewById(R.id.bt_guide).performClick();
        // The editor queues the intent it started, and this call takes it off the queue; it is
        // null if nothing was started, and then getComponent would throw.
        Intent guideIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(GuidelineGifActivity.class.getName(), guideIntent.getComponent().getClassName());

        // The guide is built from the captured intent, so it receives whatever extras the editor
        // put on it.
        GuidelineGifActivity guide = Robolectric.buildActivity(GuidelineGifActivity.class, guideIntent).setup().get();
        assertNotNull(((ImageView) guide.findViewById(R.id.iv_guideline)).getDrawable());
        guide.findViewById(R.id.bt_guideline_back).performClick();
        assertTrue(guide.isFinishing());
    }

}
