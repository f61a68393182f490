// Stand-in for an ad network's banner, which is not rebuilt here: it loads at once, with no network,
// and shows a plain "Ad" label in its container.
package sdk.ads.core.api.formats

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

class BannerAd(private val context: Context, private val adUnitId: String) {
    interface AdListener {
        fun onAdFailedToLoad(s: String?)
        fun onAdClicked()
        fun onAdLoaded(ad: BannerAd?)
    }

    private var listener: AdListener? = null

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    fun loadAd() {
        listener?.onAdLoaded(this)
    }

    fun show(container: ViewGroup) {
        val label = TextView(context)
        label.text = "Ad"
        label.gravity = Gravity.CENTER
        container.removeAllViews()
        container.addView(label)
    }
}
