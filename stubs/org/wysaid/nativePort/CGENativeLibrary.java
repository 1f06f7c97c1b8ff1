// Stand-in for CGE (android-gpuimage-plus, native OpenGL, not served): the multiple-effects filter
// worked out in plain Java on ARGB pixels. Reads the @adjust, @curve and @pixblend rules the app uses.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike CGE, whose filterImage_MultipleEffects is a native call that renders on the GPU, this
 * stub splits the config at each "@" and hands each rule to applyRule, which routes it to
 * applyAdjust, applyCurve or applyPixblend. Each of these changes one shared int pixel array in
 * place, in rule order. Most effects go through forEachPixel, which unpacks each ARGB pixel to
 * three 0..1 floats for a PixelOp and packs them back clamped, with alpha kept; sharpen and
 * applyCurve work on the packed 0..255 channels directly. Only after all rules have run is the
 * result mixed toward the untouched pixels by intensity and written to a new ARGB_8888 bitmap.
 */
public class CGENativeLibrary {

    private static final Pattern CURVE_CHANNEL = Pattern.compile("([RGB]+)\\s*((?:\\(\\s*[-\\d.]+\\s*,\\s*[-\\d.]+\\s*\\)\\s*)+)");
    private static final Pattern CURVE_POINT = Pattern.compile("\\(\\s*([-\\d.]+)\\s*,\\s*([-\\d.]+)\\s*\\)");

    private interface PixelOp {
        /** Changes one pixel's rgb (0..1, may leave the range; clamped afterwards). */
        void apply(float[] rgb);
    }

    /**
     * Applies every rule of config ("@adjust ...", "@curve ...", "@pixblend ...", chained in order)
     * to a copy of bitmap, then mixes it with the original by intensity (1 = full effect). Rules it
     * does not know, or can't read, are skipped.
     */
    public static Bitmap filterImage_MultipleEffects(Bitmap bitmap, String config, float intensity) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] original = new int[w * h];
        bitmap.getPixels(original, 0, w, 0, 0, w, h);
        int[] px = original.clone();
        if (config != null) {
            for (String rule : config.split("@")) {
                try {
                    applyRule(rule.trim(), px, w, h);
                } catch (RuntimeException e) {
                    // An unreadable rule (e.g. a "null" value) leaves the pixels as they were.
                }
            }
        }
        if (intensity != 1f) {
            float t = Math.max(0f, Math.min(1f, intensity));
            for (int i = 0; i < px.length; i++) {
                px[i] = mixColor(original[i], px[i], t);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static void applyRule(String rule, int[] px, int w, int h) {
        if (rule.isEmpty()) {
            return;
        }
        String[] t = rule.split("\\s+");
        switch (t[0]) {
            case "adjust":
                applyAdjust(t, px, w, h);
                break;
            case "curve":
                applyCurve(rule.substring(5), px);
                break;
            case "pixblend":
                applyPixblend(t, px);
                break;
            // Any other kind of rule, such as CGE's @blend or @vignette, leaves the pixels
            // unchanged here, whereas CGE applies it.
            default:
                break;
        }
    }

    private static float arg(String[] t, int i) {
        return Float.parseFloat(t[i]);
    }

    private static void applyAdjust(String[] t, int[] px, int w, int h) {
        PixelOp op;
        switch (t[1]) {
            case "brightness": {
                final float brightness = arg(t, 2);
                if (Math.abs(brightness) < 0.05f) {
                    return;
                }
                final float inverse = 1f / brightness;
                final float sign = Math.signum(brightness);
                op = c -> {
                    for (int k = 0; k < 3; k++) {
                        c[k] = (1f - inverse) - c[k] + sign * (float) Math.sqrt((1f - inverse) * (1f - inverse) + 4f * inverse * c[k]);
                    }
                };
                break;
            }
            case "contrast": {
                final float contrast = arg(t, 2);
                op = c -> {
                    for (int k = 0; k < 3; k++) {
                        c[k] = (c[k] - 0.5f) * contrast + 0.5f;
                    }
                };
                break;
            }
            case "saturation": {
                final float saturation = arg(t, 2);
                op = c -> {
                    float l = (Math.max(c[0], Math.max(c[1], c[2])) + Math.min(c[0], Math.min(c[1], c[2]))) / 2f;
                    for (int k = 0; k < 3; k++) {
                        c[k] = l + (c[k] - l) * saturation;
                    }
                };
                break;
            }
            case "exposure": {
                final float gain = (float) Math.pow(2.0, arg(t, 2));
                op = c -> {
                    for (int k = 0; k < 3; k++) {
                        c[k] *= gain;
                    }
                };
                break;
            }
            case "sharpen":
                sharpen(px, w, h, arg(t, 2));
                return;
            case "shadowhighlight": {
                // Negative shadows lift the dark tones, positive highlights pull the bright tones
                // down; 200 is the strongest (own formula, on the luma, hue kept).
                final float lift = -arg(t, 2) / 200f;
                final float pull = arg(t, 3) / 200f;
                op = c -> {
                    float y = luma(c);
                    float ny = y + 1.5f * lift * y * (1f - y) * (1f - y) - 1.5f * pull * y * y * (1f - y);
                    scaleToLuma(c, y, ny);
                };
                break;
            }
            case "hsl": {
                // hue shift in turns, saturation and lightness in -1..1
                final float dh = arg(t, 2);
                final float ds = arg(t, 3);
                final float dl = arg(t, 4);
                op = c -> {
                    float[] hsl = toHsl(c);
                    hsl[0] = (float) ((hsl[0] + dh) - Math.floor(hsl[0] + dh));
                    hsl[1] = clamp(hsl[1] * (1f + ds));
                    hsl[2] = dl > 0 ? hsl[2] + (1f - hsl[2]) * dl : hsl[2] * (1f + dl);
                    fromHsl(hsl, c);
                };
                break;
            }
            case "whitebalance": {
                // temperature (-1..1, warmer when positive) and tint (1 = neutral, above 1 less green)
                final float temp = arg(t, 2);
                final float tint = arg(t, 3);
                op = c -> {
                    c[0] *= 1f + 0.3f * temp;
                    c[1] /= tint;
                    c[2] *= 1f - 0.3f * temp;
                };
                break;
            }
            case "level": {
                // dark point, light point, gamma
                final float dark = arg(t, 2);
                final float light = arg(t, 3);
                final float gamma = arg(t, 4);
                final float range = Math.max(1e-4f, light - dark);
                op = c -> {
                    for (int k = 0; k < 3; k++) {
                        c[k] = (float) Math.pow(clamp((c[k] - dark) / range), 1.0 / gamma);
                    }
                };
                break;
            }
            case "colorbalance": {
                // shifts of red, green and blue, strongest in the mid-tones
                final float[] shift = {arg(t, 2), arg(t, 3), arg(t, 4)};
                op = c -> {
                    float y = 2f * luma(c) - 1f;
                    float weight = 1f - y * y;
                    for (int k = 0; k < 3; k++) {
                        c[k] += shift[k] * weight;
                    }
                };
                break;
            }
            case "monochrome": {
                // grey from the luma, each of red, yellow, green, cyan, blue, magenta weighting its
                // hues up or down (all 0 = plain luma)
                final float[] weights = new float[6];
                for (int k = 0; k < 6; k++) {
                    weights[k] = arg(t, 2 + k);
                }
                op = c -> {
                    float max = Math.max(c[0], Math.max(c[1], c[2]));
                    float chroma = max - Math.min(c[0], Math.min(c[1], c[2]));
                    float hue = toHsl(c)[0] * 6f;
                    float gain = 0f;
                    for (int k = 0; k < 6; k++) {
                        float d = Math.abs(hue - k);
                        d = Math.min(d, 6f - d);
                        gain += weights[k] * Math.max(0f, 1f - d);
                    }
                    float grey = luma(c) * (1f + chroma * gain);
                    c[0] = grey;
                    c[1] = grey;
                    c[2] = grey;
                };
                break;
            }
            default:
                return;
        }
        forEachPixel(px, op);
    }

    /** Unsharp mask against a 3x3 box blur: blur + (src - blur) * (1 + amount). */
    private static void sharpen(int[] px, int w, int h, float amount) {
        if (amount == 0f) {
            return;
        }
        int[] src = px.clone();
        float[] c = new float[3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = 0;
                int g = 0;
                int b = 0;
                int n = 0;
                for (int yy = Math.max(0, y - 1); yy <= Math.min(h - 1, y + 1); yy++) {
                    for (int xx = Math.max(0, x - 1); xx <= Math.min(w - 1, x + 1); xx++) {
                        int q = src[yy * w + xx];
                        r += (q >> 16) & 0xff;
                        g += (q >> 8) & 0xff;
                        b += q & 0xff;
                        n++;
                    }
                }
                int p = src[y * w + x];
                c[0] = sharpened((p >> 16) & 0xff, r / (float) n, amount);
                c[1] = sharpened((p >> 8) & 0xff, g / (float) n, amount);
                c[2] = sharpened(p & 0xff, b / (float) n, amount);
                px[y * w + x] = pack(p >>> 24, c);
            }
        }
    }

    private static float sharpened(int value, float blur, float amount) {
        return (blur + (value - blur) * (1f + amount)) / 255f;
    }

    /** "R(0, 0)(95, 117)(255, 255)G(...)B(...)RGB(...)": a smooth curve per channel, RGB applied last. */
    private static void applyCurve(String spec, int[] px) {
        int[][] lut = new int[4][];
        Matcher m = CURVE_CHANNEL.matcher(spec);
        while (m.find()) {
            ArrayList<float[]> points = new ArrayList<>();
            Matcher p = CURVE_POINT.matcher(m.group(2));
            while (p.find()) {
                points.add(new float[]{Float.parseFloat(p.group(1)), Float.parseFloat(p.group(2))});
            }
            int[] table = curveTable(points);
            String name = m.group(1);
            lut["RGB".equals(name) ? 3 : "RGB".indexOf(name.charAt(0))] = table;
        }
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            int[] ch = {(p >> 16) & 0xff, (p >> 8) & 0xff, p & 0xff};
            for (int k = 0; k < 3; k++) {
                if (lut[k] != null) {
                    ch[k] = lut[k][ch[k]];
                }
                if (lut[3] != null) {
                    ch[k] = lut[3][ch[k]];
                }
            }
            px[i] = (p & 0xff000000) | (ch[0] << 16) | (ch[1] << 8) | ch[2];
        }
    }

    /** Natural cubic spline through the points (x sorted), flat outside them, as a 0..255 table. */
    private static int[] curveTable(ArrayList<float[]> pts) {
        pts.sort((p, q) -> Float.compare(p[0], q[0]));
        int n = pts.size();
        int[] table = new int[256];
        if (n == 0) {
            for (int i = 0; i < 256; i++) {
                table[i] = i;
            }
            return table;
        }
        float[] x = new float[n];
        float[] y = new float[n];
        for (int i = 0; i < n; i++) {
            x[i] = pts.get(i)[0];
            y[i] = pts.get(i)[1];
        }
        // second derivatives, natural ends (tridiagonal solve)
        float[] m2 = new float[n];
        float[] u = new float[n];
        for (int i = 1; i < n - 1; i++) {
            float sig = (x[i] - x[i - 1]) / (x[i + 1] - x[i - 1]);
            float p = sig * m2[i - 1] + 2f;
            m2[i] = (sig - 1f) / p;
            float d = (y[i + 1] - y[i]) / (x[i + 1] - x[i]) - (y[i] - y[i - 1]) / (x[i] - x[i - 1]);
            u[i] = (6f * d / (x[i + 1] - x[i - 1]) - sig * u[i - 1]) / p;
        }
        m2[n - 1] = 0f;
        for (int i = n - 2; i >= 0; i--) {
            m2[i] = m2[i] * m2[i + 1] + u[i];
        }
        int seg = 0;
        for (int v = 0; v < 256; v++) {
            float out;
            if (v <= x[0]) {
                out = y[0];
            } else if (v >= x[n - 1]) {
                out = y[n - 1];
            } else {
                while (v > x[seg + 1]) {
                    seg++;
                }
                float hh = x[seg + 1] - x[seg];
                float a = (x[seg + 1] - v) / hh;
                float b = (v - x[seg]) / hh;
                out = a * y[seg] + b * y[seg + 1] + ((a * a * a - a) * m2[seg] + (b * b * b - b) * m2[seg + 1]) * hh * hh / 6f;
            }
            table[v] = Math.round(Math.max(0f, Math.min(255f, out)));
        }
        return table;
    }

    /**
     * "pixblend mode r g b a intensity": blends a solid colour over the image. The colour is 0..1,
     * or 0..255 when any part is above 1; it is laid on with alpha a times intensity percent.
     */
    private static void applyPixblend(String[] t, int[] px) {
        final String mode = t[1];
        final float[] color = {arg(t, 2), arg(t, 3), arg(t, 4)};
        float alpha = arg(t, 5);
        if (color[0] > 1f || color[1] > 1f || color[2] > 1f || alpha > 1f) {
            for (int k = 0; k < 3; k++) {
                color[k] /= 255f;
            }
            alpha /= 255f;
        }
        final float amount = alpha * arg(t, 6) / 100f;
        forEachPixel(px, c -> {
            float[] blended = blend(mode, c, color);
            if (blended == null) {
                return;
            }
            for (int k = 0; k < 3; k++) {
                c[k] += (blended[k] - c[k]) * amount;
            }
        });
    }

    private static float[] blend(String mode, float[] s, float[] b) {
        if ("hue".equals(mode)) {
            float[] out = b.clone();
            setSat(out, sat(s));
            setLum(out, luma(s));
            return out;
        }
        float[] out = new float[3];
        for (int k = 0; k < 3; k++) {
            float x = s[k];
            float y = b[k];
            switch (mode) {
                case "multiply": out[k] = x * y; break;
                case "screen": out[k] = 1f - (1f - x) * (1f - y); break;
                case "overlay": out[k] = x < 0.5f ? 2f * x * y : 1f - 2f * (1f - x) * (1f - y); break;
                case "darken": out[k] = Math.min(x, y); break;
                case "lighten": out[k] = Math.max(x, y); break;
                case "difference": out[k] = Math.abs(x - y); break;
                case "colorburn": out[k] = x >= 1f ? 1f : y <= 0f ? 0f : 1f - Math.min(1f, (1f - x) / y); break;
                case "softlight":
                    if (y <= 0.5f) {
                        out[k] = x - (1f - 2f * y) * x * (1f - x);
                    } else {
                        float d = x <= 0.25f ? ((16f * x - 12f) * x + 4f) * x : (float) Math.sqrt(x);
                        out[k] = x + (2f * y - 1f) * (d - x);
                    }
                    break;
                default: return null;
            }
        }
        return out;
    }

    private static float sat(float[] c) {
        return Math.max(c[0], Math.max(c[1], c[2])) - Math.min(c[0], Math.min(c[1], c[2]));
    }

    /** Gives c the saturation s, keeping the order of its channels. */
    private static void setSat(float[] c, float s) {
        float max = Math.max(c[0], Math.max(c[1], c[2]));
        float min = Math.min(c[0], Math.min(c[1], c[2]));
        for (int k = 0; k < 3; k++) {
            c[k] = max > min ? (c[k] - min) * s / (max - min) : 0f;
        }
    }

    /** Gives c the luma l, then pulls it back into 0..1 keeping that luma. */
    private static void setLum(float[] c, float l) {
        float d = l - luma(c);
        for (int k = 0; k < 3; k++) {
            c[k] += d;
        }
        float min = Math.min(c[0], Math.min(c[1], c[2]));
        float max = Math.max(c[0], Math.max(c[1], c[2]));
        for (int k = 0; k < 3; k++) {
            if (min < 0f) {
                c[k] = l + (c[k] - l) * l / (l - min);
            }
            if (max > 1f) {
                c[k] = l + (c[k] - l) * (1f - l) / (max - l);
            }
        }
    }

    private static float luma(float[] c) {
        return 0.299f * c[0] + 0.587f * c[1] + 0.114f * c[2];
    }

    private static void scaleToLuma(float[] c, float from, float to) {
        for (int k = 0; k < 3; k++) {
            c[k] = from > 1e-4f ? c[k] * to / from : c[k] + (to - from);
        }
    }

    private static float[] toHsl(float[] c) {
        float max = Math.max(c[0], Math.max(c[1], c[2]));
        float min = Math.min(c[0], Math.min(c[1], c[2]));
        float l = (max + min) / 2f;
        float d = max - min;
        if (d <= 0f) {
            return new float[]{0f, 0f, l};
        }
        float s = d / (1f - Math.abs(2f * l - 1f));
        float h;
        if (max == c[0]) {
            h = (c[1] - c[2]) / d;
        } else if (max == c[1]) {
            h = (c[2] - c[0]) / d + 2f;
        } else {
            h = (c[0] - c[1]) / d + 4f;
        }
        h /= 6f;
        return new float[]{h - (float) Math.floor(h), s, l};
    }

    private static void fromHsl(float[] hsl, float[] c) {
        float l = clamp(hsl[2]);
        float a = hsl[1] * Math.min(l, 1f - l);
        for (int k = 0; k < 3; k++) {
            // red, green and blue sit at 0, 1/3 and 2/3 of the hue circle
            float pos = ((k == 0 ? 0f : k == 1 ? 8f : 4f) + hsl[0] * 12f) % 12f;
            c[k] = l - a * Math.max(-1f, Math.min(Math.min(pos - 3f, 9f - pos), 1f));
        }
    }

    private static float clamp(float v) {
        return v < 0f ? 0f : v > 1f ? 1f : v;
    }

    private static void forEachPixel(int[] px, PixelOp op) {
        float[] c = new float[3];
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            c[0] = ((p >> 16) & 0xff) / 255f;
            c[1] = ((p >> 8) & 0xff) / 255f;
            c[2] = (p & 0xff) / 255f;
            op.apply(c);
            px[i] = pack(p >>> 24, c);
        }
    }

    private static int pack(int alpha, float[] c) {
        return (alpha << 24) | (Math.round(clamp(c[0]) * 255f) << 16) | (Math.round(clamp(c[1]) * 255f) << 8)
                | Math.round(clamp(c[2]) * 255f);
    }

    private static int mixColor(int from, int to, float t) {
        int out = from & 0xff000000;
        for (int shift = 0; shift <= 16; shift += 8) {
            int a = (from >> shift) & 0xff;
            int b = (to >> shift) & 0xff;
            out |= Math.round(a + (b - a) * t) << shift;
        }
        return out;
    }
}
