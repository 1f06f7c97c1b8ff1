// Stand-in for CGE's TextureRenderer (android-gpuimage-plus, native OpenGL, not served): only its
// Viewport, the rect ImageGLSurfaceView draws the image into.
package org.wysaid.texUtils;

public class TextureRenderer {

    /** Obfuscated fields as the callers read them: a = x, b = y, c = width, d = height, in view pixels. */
    public static class Viewport {
        public float a;
        public float b;
        public float c;
        public float d;

        public Viewport(float x, float y, float width, float height) {
            a = x;
            b = y;
            c = width;
            d = height;
        }
    }
}
