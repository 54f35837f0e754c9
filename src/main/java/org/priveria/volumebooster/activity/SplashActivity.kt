/*
 * Runs the launch screen: it initializes the Mobile Ads SDK, reads the purchase state once and
 * picks one of two routes to openMainActivity. Premium users move on after 250 ms. Everyone else
 * waits on an interstitial load, which moves on at once if it fails. If it loads, the ad is shown
 * and the screen moves on when the ad is dismissed or fails to show. mInterstitialAd holds the
 * loaded ad between these callbacks and is set to null before each hand-off.
 */
package org.priveria.volumebooster.activity

import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.priveria.volumebooster.MyViewModel
import org.priveria.volumebooster.R
import org.priveria.volumebooster.databinding.ActivitySplashBinding
import org.priveria.volumebooster.utils.openActivity

class SplashActivity : AppCompatActivity() {
    private val binding by lazy { ActivitySplashBinding.inflate(layoutInflater) }
    var mInterstitialAd: InterstitialAd? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val viewModel=MyViewModel(application)
        MobileAds.initialize(this)


        // The !! throws if isPurchased() has no value yet at launch.
        val isPremium = viewModel.isPurchased().value!!
        if (isPremium) {
            // The coroutine runs in GlobalScope, which is not tied to this activity's lifecycle.
            // After delay(250) it calls openMainActivity from that coroutine.
            GlobalScope.launch {
                delay(250)
                openMainActivity()
            }

        } else {

            val adRequest = AdRequest.Builder().build()
            // No timeout is set here, so the splash stays until the load callback reports success
            // or failure.
            InterstitialAd.load(
                this,
                getString(R.string.admob_inter_after_splash_id),
                adRequest,
                object : InterstitialAdLoadCallback() {
                    // When the load fails, no ad is shown and the app moves on right away.
                    override fun onAdFailedToLoad(adError: LoadAdError) {

                        mInterstitialAd = null

                        openMainActivity()
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd = interstitialAd

                        // The callback is attached before show() so that both dismissal and a
                        // failed show are handled. Each clears the reference and calls
                        // openMainActivity, the only way onward once the ad has loaded.
                        mInterstitialAd?.fullScreenContentCallback =
                                object : FullScreenContentCallback() {
                                    override fun onAdClicked() {
                                        // Called when a click is recorded for an ad.
                                    }

                                    override fun onAdDismissedFullScreenContent() {
                                        // Called when ad is dismissed.
                                        // Set the ad reference to null so you don't show the ad a second time.
                                        mInterstitialAd = null
                                        openMainActivity()
                                    }

                                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                        // Called when ad fails to show.

                                        mInterstitialAd = null
                                        openMainActivity()
                                    }

                                    override fun onAdImpression() {
                                        // Called when an impression is recorded for an ad.
                                    }

                                    override fun onAdShowedFullScreenContent() {
                                        // Called when ad is shown.

                                    }
                                }

                            // The ad is shown as soon as it loads, with its callback already set,
                            // so the splash screen waits for it.
                            mInterstitialAd!!.show(this@SplashActivity)

                    }
                })
        }
    }

    /**
     * Starts ButtonsActivity and finishes the splash so that back does not return to it. Every
     * path above ends here: the premium delay, a load failure, a dismissal or a failed show.
     */
    fun openMainActivity() {
        openActivity(this, ButtonsActivity::class.java)
        finish()
    }


}
