/*
 * Relays full-screen ad events to the activity reached through the holder: showing the ad clears
 * its interstitialAd field, dismissal calls onInterstitialDismissed, and a failure to show does
 * nothing.
 */
package app.editor.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.syneno.EverlookAndroid.editor.EditorActivity

class EditorAdCallback(private val holder: EditorActivity.EditorAdHolder) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        holder.editorActivity.onInterstitialDismissed()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    override fun onAdShowedFullScreenContent() {
        holder.editorActivity.interstitialAd = null
    }
}
