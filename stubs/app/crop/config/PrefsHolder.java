// Stand-in for Croppy's storage type: where the cropped file is written. The app only asks for
// the cache directory.
package app.crop.config;

public enum PrefsHolder {
    CACHE
}
