// Stand-in for an ad network's interstitial, which is not rebuilt here: loadAd() loads at once, with
// no network, and show() then opens a plain dialog with an "Ad" label over the activity.
package sdk.ads.core.api.formats

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.TextView

class InterstitialAd(private val context: Context, private val adUnitId: String) {
    interface AdListener {
        fun onAdFailedToLoad(s: String?)
        fun onAdClicked()
        fun onAdClosed()
        fun onAdLoaded(ad: InterstitialAd?)
    }

    private var listener: AdListener? = null
    private var loaded = false

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    fun loadAd() {
        loaded = true
        listener?.onAdLoaded(this)
    }

    // As an ad network does, an ad that was never loaded shows nothing.
    fun show() {
        if (!loaded || context !is Activity) return
        val label = TextView(context)
        label.text = "Ad"
        val dialog = Dialog(context)
        dialog.setContentView(label)
        dialog.show()
    }
}
