// Stand-in for Dali's blur cache (the real 0.3.4 can't build here): accepts the settings and
// keeps nothing, so every blur is computed afresh.
package at.favre.lib.dali.builder;

import android.content.Context;

public class BlurCache {

    public BlurCache(Context context, boolean useMemoryCache, boolean useDiskCache,
                     int diskCacheSizeBytes, int memoryCacheSizeBytes, int cacheVersion,
                     boolean debugMode) {
    }
}
