/*
 * Checks, under Robolectric with native graphics, that an editor opened while the long under
 * JNIManager.key15FromJNI() is 13 shows an alert dialog within three seconds of main-looper time,
 * carrying the texts of JNIManager keys 30 to 33. It then stores 12, runs a DialogTask on the same
 * editor directly and expects no dialog. tearDown removes the stored value so it cannot leak into
 * other tests.
 */
package editor.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syneno.EverlookAndroid.EditorTestSupport;
import com.syneno.EverlookAndroid.common.util.JNIManager;
import com.syneno.EverlookAndroid.editor.EditorActivity;

import java.time.Duration;

import app.editor.model.PreferenceHolder;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogTaskTest {
    @After
    public void tearDown() {
        PreferenceHolder.preferences.edit().remove(JNIManager.key15FromJNI()).commit();
    }

    @Test
    public void editorShowsTheRateDialogThreeSecondsInOnlyWhenTheCounterIsOverTwelve() throws Exception {
        PreferenceHolder.preferences.edit().putLong(JNIManager.key15FromJNI(), 13L).commit();
        EditorActivity editor = EditorTestSupport.openEditor(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // Advances the paused main looper by three seconds so work posted with up to that delay
        // runs before the dialog is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The text of key 30 is searched for anywhere in the window's view tree, not under a fixed
        // view id.
        assertNotNull(findText(dialog.getWindow().getDecorView(), JNIManager.key30FromJNI()));
        assertEquals(JNIManager.key31FromJNI(), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(JNIManager.key32FromJNI(), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(JNIManager.key33FromJNI(), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Clearing Robolectric's record of the latest dialog lets the assertNull below prove the
        // second run showed none.
        ShadowAlertDialog.reset();
        PreferenceHolder.preferences.edit().putLong(JNIManager.key15FromJNI(), 12L).commit();
        // Runs synchronously on the test thread, so no looper idling is needed before the check.
        new DialogTask(editor).run();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Depth-first, in child order: returns the first TextView whose text equals the string, or
     * null; contentEquals also matches styled CharSequence text.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
