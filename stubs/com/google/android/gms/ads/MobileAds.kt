// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it has no ads to serve,
// so every load ends in onAdFailedToLoad, called back on the main thread as the SDK does.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {
    }

    /** Every load of the stand-in fails with "no fill", on the main thread. */
    internal fun failLoad(onFailed: (LoadAdError) -> Unit) {
        Handler(Looper.getMainLooper()).post { onFailed(LoadAdError(3, "No fill.")) }
    }
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

open class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class AdListener {
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
    open fun onAdLoaded() {}
}

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}
