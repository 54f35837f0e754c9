// Stand-in for the Google Mobile Ads SDK's native ad loader: with no ads to serve, loadAd ends
// in the listener's onAdFailedToLoad on the main thread.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(private val listener: AdListener?) {

    fun loadAd(request: AdRequest) {
        MobileAds.failLoad { listener?.onAdFailedToLoad(it) }
    }

    class Builder(context: Context, adUnitId: String) {
        private var listener: AdListener? = null

        fun withAdListener(listener: AdListener) = apply { this.listener = listener }

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = this

        fun build() = AdLoader(listener)
    }
}
