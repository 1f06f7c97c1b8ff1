// Stand-in for CGE's TextureRenderer (android-gpuimage-plus, native OpenGL, not served): only its
// Viewport, the rect ImageGLSurfaceView draws the image into.
package org.wysaid.texUtils;

public class TextureRenderer {

    /** A rect in view pixels. */
    public static class Viewport {
        public float x;
        public float y;
        public float width;
        public float height;

        public Viewport(float x, float y, float width, float height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
