// Stand-in for Google Mobile Ads: the status handed to the initialisation listener (see README).
package com.google.android.gms.ads.initialization;

/**
 * Declares no getAdapterStatusMap(), unlike the real interface.
 */
public interface InitializationStatus {
}
