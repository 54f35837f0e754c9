/*
 * Holds at most one loaded Google Mobile Ads app-open ad. Construction starts the first load.
 * showAdIfAvailable shows the held ad and loads the next once that ad is dismissed; if it holds
 * none, it starts a load and shows nothing.
 */
package org.priveria.volumebooster.ads

import android.app.Activity
import android.app.Application
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import org.priveria.volumebooster.R

/**
 * Keeps one app-open ad loaded; showing it uses it up and starts loading the next.
 */
class AppOpenAdManager(private val application: Application) {
    private var appOpenAd: AppOpenAd? = null
    private var isLoading = false

    init {
        loadAd()
    }

    private fun loadAd() {
        // Stops overlapping loads. After a failed load nothing retries until the next show call.
        if (isLoading || appOpenAd != null) return
        isLoading = true
        AppOpenAd.load(
            application,
            application.getString(R.string.admob_app_open),
            AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    isLoading = false
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoading = false
                }
            })
    }

    fun showAdIfAvailable(activity: Activity) {
        val ad = appOpenAd ?: return loadAd()
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                loadAd()
            }
        }
        // Cleared before show, so a second call in the meantime starts a load rather than showing
        // this ad again.
        appOpenAd = null
        ad.show(activity)
    }
}
