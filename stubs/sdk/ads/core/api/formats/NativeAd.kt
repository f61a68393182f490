// Stand-in for an ad network's native ad, which is not rebuilt here: it loads at once, with no network,
// and shows the app's own ad layout in its container.
package sdk.ads.core.api.formats

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

class NativeAd(private val context: Context, private val adUnitId: String, private val layoutId: Int) {
    interface AdListener {
        fun onAdFailedToLoad(s: String?)
        fun onAdClicked()
        fun onAdLoaded(ad: NativeAd?)
    }

    private var listener: AdListener? = null

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    fun loadAd() {
        listener?.onAdLoaded(this)
    }

    fun show(container: ViewGroup) {
        container.removeAllViews()
        LayoutInflater.from(context).inflate(layoutId, container, true)
    }
}
