// Stand-in for CGE's mesh deform filter (android-gpuimage-plus, native OpenGL, not served): a grid
// of vertices moved by forward/bloat/restore strokes with an undo stack, warped in plain Java.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class CGEDeformFilterWrapper {

    private static final HashMap<Long, WeakReference<CGEDeformFilterWrapper>> ADDRESSES = new HashMap<>();
    private static long nextAddress = 1;

    /** Handle that the native-named methods take. */
    protected final long mNativeAddress;

    private final int cols;
    private final int rows;
    /** Normalized (0..1) vertex positions, x and y pairs, row by row. */
    private final float[] mesh;
    private final float[] identity;
    private float[] restoreBase;
    private final ArrayList<float[]> steps = new ArrayList<>();
    private int stepIndex = -1;
    private int maxUndoSteps = 10;
    /** Counts mesh changes, so a renderer knows when to warp again. */
    int version;

    private CGEDeformFilterWrapper(int width, int height, float stride) {
        cols = Math.max(2, (int) Math.ceil(width / stride) + 1);
        rows = Math.max(2, (int) Math.ceil(height / stride) + 1);
        identity = new float[cols * rows * 2];
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < cols; i++) {
                identity[(j * cols + i) * 2] = i / (float) (cols - 1);
                identity[(j * cols + i) * 2 + 1] = j / (float) (rows - 1);
            }
        }
        mesh = identity.clone();
        synchronized (ADDRESSES) {
            mNativeAddress = nextAddress++;
            ADDRESSES.put(mNativeAddress, new WeakReference<>(this));
        }
    }

    /** A mesh for a width x height image with a vertex about every stride pixels. */
    public static CGEDeformFilterWrapper create(int width, int height, float stride) {
        return new CGEDeformFilterWrapper(width, height, stride);
    }

    /** The wrapper a handle stands for, or null. */
    static CGEDeformFilterWrapper at(long address) {
        synchronized (ADDRESSES) {
            WeakReference<CGEDeformFilterWrapper> ref = ADDRESSES.get(address);
            return ref == null ? null : ref.get();
        }
    }

    /** The handle an image handler binds this filter by. */
    public long getNativeAddress() {
        return mNativeAddress;
    }

    public void restore() {
        nativeRestore(mNativeAddress);
    }

    public void restoreWithIntensity(float intensity) {
        nativeRestoreWithIntensity(mNativeAddress, intensity);
    }

    public void restoreWithPoint(float x, float y, float width, float height, float radius, float intensity) {
        nativeRestoreWithPoint(mNativeAddress, x, y, width, height, radius, intensity);
    }

    public void bloatDeform(float x, float y, float width, float height, float radius, float intensity) {
        nativeBloatDeform(mNativeAddress, x, y, width, height, radius, intensity);
    }

    public void setUndoSteps(int undoSteps) {
        nativeSetUndoSteps(mNativeAddress, undoSteps);
    }

    public boolean canUndo() {
        return stepIndex > 0;
    }

    public boolean canRedo() {
        return nativeCanRedo(mNativeAddress);
    }

    public boolean undo() {
        return nativeUndo(mNativeAddress);
    }

    public boolean redo() {
        return nativeRedo(mNativeAddress);
    }

    public void pushDeformStep() {
        nativePushDeformStep(mNativeAddress);
    }

    /**
     * Vertices within radius of (startX, startY) move by (end - start) * smoothstep(1 - d / radius)
     * * intensity. Points are pixels of a width x height viewport.
     */
    public void forwardDeform(float startX, float startY, float endX, float endY, float width, float height, float radius, float intensity) {
        float dx = (endX - startX) / width * intensity;
        float dy = (endY - startY) / height * intensity;
        for (int v = 0; v < mesh.length; v += 2) {
            float s = falloff(v, startX, startY, width, height, radius);
            mesh[v] += dx * s;
            mesh[v + 1] += dy * s;
        }
        changed(true);
    }

    protected void nativeSetUndoSteps(long address, int steps) {
        CGEDeformFilterWrapper wrapper = at(address);
        if (wrapper != null) {
            wrapper.maxUndoSteps = Math.max(1, steps);
        }
    }

    protected boolean nativeCanRedo(long address) {
        CGEDeformFilterWrapper wrapper = at(address);
        return wrapper != null && wrapper.stepIndex < wrapper.steps.size() - 1;
    }

    /** Back to the undeformed grid. */
    protected void nativeRestore(long address) {
        CGEDeformFilterWrapper wrapper = at(address);
        if (wrapper != null) {
            System.arraycopy(wrapper.identity, 0, wrapper.mesh, 0, wrapper.mesh.length);
            wrapper.changed(true);
        }
    }

    /**
     * mesh = base * (1 - intensity) + identity * intensity, where base is the mesh as it was at the
     * first such call after any other change.
     */
    protected void nativeRestoreWithIntensity(long address, float intensity) {
        CGEDeformFilterWrapper wrapper = at(address);
        if (wrapper == null) {
            return;
        }
        if (wrapper.restoreBase == null) {
            wrapper.restoreBase = wrapper.mesh.clone();
        }
        for (int v = 0; v < wrapper.mesh.length; v++) {
            wrapper.mesh[v] = wrapper.restoreBase[v] + (wrapper.identity[v] - wrapper.restoreBase[v]) * intensity;
        }
        wrapper.changed(false);
    }

    /** Pulls vertices within radius of (x, y) toward the undeformed grid by smoothstep * intensity. */
    protected void nativeRestoreWithPoint(long address, float x, float y, float width, float height, float radius, float intensity) {
        CGEDeformFilterWrapper wrapper = at(address);
        if (wrapper == null) {
            return;
        }
        for (int v = 0; v < wrapper.mesh.length; v += 2) {
            float t = Math.min(1f, wrapper.falloff(v, x, y, width, height, radius) * intensity);
            wrapper.mesh[v] += (wrapper.identity[v] - wrapper.mesh[v]) * t;
            wrapper.mesh[v + 1] += (wrapper.identity[v + 1] - wrapper.mesh[v + 1]) * t;
        }
        wrapper.changed(true);
    }

    /** Pushes vertices within radius away from (x, y) by their offset * smoothstep * intensity. */
    protected void nativeBloatDeform(long address, float x, float y, float width, float height, float radius, float intensity) {
        CGEDeformFilterWrapper wrapper = at(address);
        if (wrapper == null) {
            return;
        }
        for (int v = 0; v < wrapper.mesh.length; v += 2) {
            float s = wrapper.falloff(v, x, y, width, height, radius) * intensity;
            wrapper.mesh[v] += (wrapper.mesh[v] - x / width) * s;
            wrapper.mesh[v + 1] += (wrapper.mesh[v + 1] - y / height) * s;
        }
        wrapper.changed(true);
    }

    protected boolean nativeUndo(long address) {
        CGEDeformFilterWrapper wrapper = at(address);
        if (wrapper == null || wrapper.stepIndex <= 0) {
            return false;
        }
        wrapper.stepIndex--;
        System.arraycopy(wrapper.steps.get(wrapper.stepIndex), 0, wrapper.mesh, 0, wrapper.mesh.length);
        wrapper.changed(true);
        return true;
    }

    protected boolean nativeRedo(long address) {
        CGEDeformFilterWrapper wrapper = at(address);
        if (wrapper == null || wrapper.stepIndex >= wrapper.steps.size() - 1) {
            return false;
        }
        wrapper.stepIndex++;
        System.arraycopy(wrapper.steps.get(wrapper.stepIndex), 0, wrapper.mesh, 0, wrapper.mesh.length);
        wrapper.changed(true);
        return true;
    }

    /** Records the current mesh as a step, dropping the redo steps after it. */
    protected void nativePushDeformStep(long address) {
        CGEDeformFilterWrapper wrapper = at(address);
        if (wrapper == null) {
            return;
        }
        while (wrapper.steps.size() > wrapper.stepIndex + 1) {
            wrapper.steps.remove(wrapper.steps.size() - 1);
        }
        wrapper.steps.add(wrapper.mesh.clone());
        // the steps hold the first state plus maxUndoSteps changes
        while (wrapper.steps.size() > wrapper.maxUndoSteps + 1) {
            wrapper.steps.remove(0);
        }
        wrapper.stepIndex = wrapper.steps.size() - 1;
    }

    /** smoothstep(1 - d / radius) for vertex v, d its distance in viewport pixels from (x, y). */
    private float falloff(int v, float x, float y, float width, float height, float radius) {
        float d = (float) Math.hypot(mesh[v] * width - x, mesh[v + 1] * height - y);
        if (d >= radius) {
            return 0f;
        }
        float t = 1f - d / radius;
        return t * t * (3f - 2f * t);
    }

    private void changed(boolean newRestoreBase) {
        if (newRestoreBase) {
            restoreBase = null;
        }
        version++;
    }

    /**
     * The source warped by the mesh: each grid triangle's texture (the undeformed grid) drawn where
     * its moved vertices are, same size as the source; pixels no triangle covers stay transparent.
     */
    Bitmap warp(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] src = new int[w * h];
        source.getPixels(src, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int j = 0; j < rows - 1; j++) {
            for (int i = 0; i < cols - 1; i++) {
                int v00 = (j * cols + i) * 2;
                int v10 = v00 + 2;
                int v01 = v00 + cols * 2;
                int v11 = v01 + 2;
                triangle(src, out, w, h, v00, v10, v11);
                triangle(src, out, w, h, v00, v11, v01);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    private void triangle(int[] src, int[] out, int w, int h, int p0, int p1, int p2) {
        float x0 = mesh[p0] * w, y0 = mesh[p0 + 1] * h;
        float x1 = mesh[p1] * w, y1 = mesh[p1 + 1] * h;
        float x2 = mesh[p2] * w, y2 = mesh[p2 + 1] * h;
        float det = (y1 - y2) * (x0 - x2) + (x2 - x1) * (y0 - y2);
        if (Math.abs(det) < 1e-6f) {
            return;
        }
        int minX = Math.max(0, (int) Math.floor(Math.min(x0, Math.min(x1, x2))));
        int maxX = Math.min(w - 1, (int) Math.ceil(Math.max(x0, Math.max(x1, x2))));
        int minY = Math.max(0, (int) Math.floor(Math.min(y0, Math.min(y1, y2))));
        int maxY = Math.min(h - 1, (int) Math.ceil(Math.max(y0, Math.max(y1, y2))));
        final float eps = -1e-4f;
        for (int py = minY; py <= maxY; py++) {
            float cy = py + 0.5f;
            for (int px = minX; px <= maxX; px++) {
                float cx = px + 0.5f;
                float l0 = ((y1 - y2) * (cx - x2) + (x2 - x1) * (cy - y2)) / det;
                float l1 = ((y2 - y0) * (cx - x2) + (x0 - x2) * (cy - y2)) / det;
                float l2 = 1f - l0 - l1;
                if (l0 < eps || l1 < eps || l2 < eps) {
                    continue;
                }
                float u = (l0 * identity[p0] + l1 * identity[p1] + l2 * identity[p2]) * w - 0.5f;
                float v = (l0 * identity[p0 + 1] + l1 * identity[p1 + 1] + l2 * identity[p2 + 1]) * h - 0.5f;
                out[py * w + px] = sample(src, w, h, u, v);
            }
        }
    }

    /** Bilinear sample at pixel coordinates (pixel centres at whole numbers), edges clamped. */
    private static int sample(int[] src, int w, int h, float u, float v) {
        u = Math.max(0f, Math.min(w - 1, u));
        v = Math.max(0f, Math.min(h - 1, v));
        int x = Math.min((int) u, w - 2 < 0 ? 0 : w - 2);
        int y = Math.min((int) v, h - 2 < 0 ? 0 : h - 2);
        int x1 = Math.min(x + 1, w - 1);
        int y1 = Math.min(y + 1, h - 1);
        float fx = u - x;
        float fy = v - y;
        int c00 = src[y * w + x], c10 = src[y * w + x1], c01 = src[y1 * w + x], c11 = src[y1 * w + x1];
        int out = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            float top = ((c00 >>> shift) & 0xff) * (1f - fx) + ((c10 >>> shift) & 0xff) * fx;
            float bottom = ((c01 >>> shift) & 0xff) * (1f - fx) + ((c11 >>> shift) & 0xff) * fx;
            out |= Math.round(top * (1f - fy) + bottom * fy) << shift;
        }
        return out;
    }

    /** True while the mesh is the undeformed grid. */
    boolean isIdentity() {
        for (int v = 0; v < mesh.length; v++) {
            if (Math.abs(mesh[v] - identity[v]) > 1e-6f) {
                return false;
            }
        }
        return true;
    }
}
