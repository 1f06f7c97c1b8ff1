// Stand-in for CGE's image handler (android-gpuimage-plus, native OpenGL, not served): holds the
// deform filter bound to an ImageGLSurfaceView and warps that view's image by it.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CGEImageHandler {

    private static final HashMap<Long, WeakReference<CGEImageHandler>> ADDRESSES = new HashMap<>();
    private static long nextAddress = 1;

    /** Handle that the native-named methods take. */
    protected final long mNativeAddress;

    private CGEDeformFilterWrapper deformFilter;
    private Bitmap warpedSource;
    private CGEDeformFilterWrapper warpedFilter;
    private int warpedVersion;
    private Bitmap warped;

    public CGEImageHandler() {
        synchronized (ADDRESSES) {
            mNativeAddress = nextAddress++;
            ADDRESSES.put(mNativeAddress, new WeakReference<>(this));
        }
    }

    private static CGEImageHandler at(long address) {
        synchronized (ADDRESSES) {
            WeakReference<CGEImageHandler> ref = ADDRESSES.get(address);
            return ref == null ? null : ref.get();
        }
    }

    /** Binds the deform filter with handle filterAddress (0 or unknown: none) to this handler. */
    public void setFilterWithAddress(long filterAddress) {
        nativeSetFilterWithAddress(mNativeAddress, filterAddress);
    }

    /**
     * Does nothing here; in CGE this runs the bound filters over the handler's image.
     */
    public void processFilters() {
        nativeProcessingFilters(mNativeAddress);
    }

    protected void nativeSetFilterWithAddress(long address, long filterAddress) {
        CGEImageHandler handler = at(address);
        if (handler != null) {
            handler.deformFilter = CGEDeformFilterWrapper.at(filterAddress);
        }
    }

    /** Rendering is done on demand by render(), so there is nothing to run here. */
    protected void nativeProcessingFilters(long address) {
    }

    /**
     * Glue for the stand-in ImageGLSurfaceView: the source warped by the bound deform filter (the
     * source itself when none is bound or the mesh is undeformed). Reused until either changes.
     */
    public Bitmap render(Bitmap source) {
        CGEDeformFilterWrapper filter = deformFilter;
        if (source == null || filter == null) {
            return source;
        }
        if (warped == null || warpedSource != source || warpedFilter != filter || warpedVersion != filter.version) {
            warped = filter.isIdentity() ? source : filter.warp(source);
            warpedSource = source;
            warpedFilter = filter;
            warpedVersion = filter.version;
        }
        return warped;
    }
}
