// Stand-in for an ad network's interstitial, which is not rebuilt here: show() opens a plain dialog
// with an "Ad" label over the activity, with no network.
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

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    fun show() {
        if (context !is Activity) return
        val label = TextView(context)
        label.text = "Ad"
        val dialog = Dialog(context)
        dialog.setContentView(label)
        dialog.show()
    }
}
