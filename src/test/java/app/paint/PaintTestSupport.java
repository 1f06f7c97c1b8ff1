package app.paint;

import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.EverlookAndroid.EditorTestSupport;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.common.custom_view.drawing_view.DrawingViewContainer;
import com.syneno.EverlookAndroid.editor.EditorActivity;

/**
 * Opens a paint tool from its editor button, picks a swatch and draws finger strokes on its
 * drawing view, for the skin, brush and hair colour tests.
 */
public final class PaintTestSupport {
    private PaintTestSupport() {
    }

    /** Clicks the editor button and waits until the tool's layout, palette included, is laid out. */
    public static Fragment openTool(EditorActivity editor, int buttonId, int drawingViewId) {
        editor.findViewById(buttonId).performClick();
        EditorTestSupport.waitFor(() -> {
            Fragment tool = editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // The tool's view is null before it is created, and a width above 0 means the drawing
            // view has been laid out.
            return tool != null && tool.getView() != null && tool.getView().findViewById(drawingViewId).getWidth() > 0;
        });
        return editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Scrolls the palette to the swatch at the position and taps it, as a finger does. */
    public static void pickColor(RecyclerView palette, int position) {
        palette.scrollToPosition(position);
        // The view holder is null until the scrolled-to row is bound.
        EditorTestSupport.waitFor(() -> palette.findViewHolderForAdapterPosition(position) != null);
        palette.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * A straight finger stroke on the drawing view from (x0, y0) to (x1, y1), given as fractions of
     * the photo, sent to the container in its own coordinates (the photo is scaled to fit in it).
     */
    public static void stroke(DrawingViewContainer view, float x0, float y0, float x1, float y1) {
        BrushDrawer drawer = view.getDrawingView();
        Bitmap photo = drawer.originalBitmap;
        // Fractions become photo pixels: start x, start y, end x, end y.
        float[] p = {x0 * photo.getWidth(), y0 * photo.getHeight(), x1 * photo.getWidth(), y1 * photo.getHeight()};
        // The drawing view's matrix takes photo pixels to its own coordinates.
        drawer.getMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        // Eleven events, one down, nine moves and one up, 16 ms apart, evenly spaced along the
        // line.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The drawing view's left and top turn its coordinates into the container's, which
            // receives the events.
            float x = drawer.getLeft() + p[0] + (p[2] - p[0]) * i / 10;
            float y = drawer.getTop() + p[1] + (p[3] - p[1]) * i / 10;
            MotionEvent event = MotionEvent.obtain(t, t + i * 16, action, x, y, 0);
            view.dispatchTouchEvent(event);
            // Events from obtain come from a pool and go back to it once dispatched.
            event.recycle();
        }
    }

    /** A screen-wide grey photo, for the tints to show on. */
    public static Bitmap greyPhoto() {
        int w = Resources.getSystem().getDisplayMetrics().widthPixels;
        // 4:3, e.g. 480 wide gives 360 high.
        Bitmap photo = Bitmap.createBitmap(w, w * 3 / 4, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        return photo;
    }

    /** A screen-wide photo of black and white 2-pixel squares: any blur turns it grey. */
    public static Bitmap checkerPhoto() {
        int w = Resources.getSystem().getDisplayMetrics().widthPixels;
        int h = w * 3 / 4;
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            // With x = i % w and y = i / w, the colour follows (x/2 + y/2) % 2: pixels 0 and 1 of
            // row 0 are black, 2 and 3 white; rows 2 and 3 start white.
            pixels[i] = ((i % w / 2 + i / w / 2) % 2 == 0) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Whether the pixel is a blurred mix of the checker's black and white. */
    public static boolean isGrey(int color) {
        // Pure black (0) and pure white (255) fall outside 48 to 208; only red and green are
        // checked.
        return Color.red(color) > 48 && Color.red(color) < 208 && Color.green(color) > 48 && Color.green(color) < 208;
    }

    /** The pixel at (x, y), given as fractions of the bitmap. */
    public static int pixel(Bitmap bitmap, float x, float y) {
        // Fractions truncate to pixels; a fraction of 1 would index one past the last pixel.
        return bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
    }

    public static void assertNear(int expected, int actual, int tolerance) {
        assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected),
                Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                        && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance);
    }
}
