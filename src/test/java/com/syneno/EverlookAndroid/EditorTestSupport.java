package com.syneno.EverlookAndroid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;

import com.syneno.EverlookAndroid.editor.EditorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.editor.model.history.BitmapHistory;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens the editor on a photo the way the photo picker does, and waits for work that the app runs
 * off the main thread.
 */
public final class EditorTestSupport {
    private EditorTestSupport() {
    }

    /** Saves the photo as a file, opens the editor with it as PHOTO and waits until it is loaded. */
    public static EditorActivity openEditor(Bitmap photo) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // One fixed name: each call overwrites the previous photo.
        File file = new File(context.getCacheDir(), "test-photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG keeps the test pixels exact; the quality value does not apply to PNG.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, EditorActivity.class).putExtra("PHOTO", file.getAbsolutePath());
        ActivityController<EditorActivity> controller = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        EditorActivity editor = controller.get();
        // A history bitmap wider than 1 pixel is taken as the photo having loaded.
        waitFor(() -> BitmapHistory.getInstance(editor).getBitmap().getWidth() > 1);
        return editor;
    }

    /**
     * Runs the main looper, moving its clock on in small steps so delayed posts run too, until the
     * condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time; the looper's own clock moves on 50 ms per round.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The sleep gives background threads real time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again and the loop keeps waiting until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("Timed out waiting");
    }

    /** Runs the main looper with its clock moved on by the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Drags a seek bar's thumb by touch from one fraction of the track to another, as a finger does. */
    public static void drag(SeekBar bar, float from, float to) {
        float left = bar.getPaddingLeft();
        // The track is the width inside the paddings, where the thumb moves.
        float track = bar.getWidth() - left - bar.getPaddingRight();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 30; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 30 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // 31 events at the vertical middle, each a thirtieth further from "from" towards "to".
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, left + track * (from + (to - from) * i / 30f), bar.getHeight() / 2f, 0));
        }
    }

    /**
     * FileProvider keeps the folders it may share in a static cache, but Robolectric gives each
     * test a new data folder; tests that share files start from an empty cache.
     */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
