// Stand-in for Dali's blur job (the real 0.3.4 can't build here): snapshots the view when built
// (on the main thread), box-blurs it when run (on an executor) and hands it to the target.
package at.favre.lib.dali.builder;

import android.graphics.Bitmap;

public class BlurJob implements Runnable {
    private final BlurSettings settings;
    private final ImageViewTarget target;
    private final Bitmap source;

    public BlurJob(BlurSettings settings, ImageViewTarget target) {
        this.settings = settings;
        this.target = target;
        this.source = settings.image.snapshot(settings.options.inSampleSize);
    }

    @Override
    public void run() {
        if (source == null) {
            return;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int radius = Math.max(0, settings.blurRadius);
        int[] buffer = new int[pixels.length];
        // A horizontal then a vertical pass of a box average, edges clamped.
        boxPass(pixels, buffer, width, height, 1, width, radius);
        boxPass(buffer, pixels, height, width, width, 1, radius);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        target.show(blurred);
    }

    /**
     * Averages each run of `length` pixels (spaced `step` apart; runs start `lineStep` apart)
     * over a window of 2 * radius + 1, with a running sum per channel.
     */
    private static void boxPass(int[] in, int[] out, int length, int lines, int step, int lineStep,
                                int radius) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16)
                        | ((g / window) << 8) | (b / window);
                int leaving = in[start + clamp(i - radius, length) * step];
                int entering = in[start + clamp(i + radius + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
