/*
 * Builds the settings screen. After inflating its layout, it reads the purchase state once:
 * premium users get the ad loading views hidden at once, and everyone else starts a native ad
 * load. The other rows send feedback email, open the privacy policy screen and open a rating
 * dialog. The version label reads the installed versionName.
 */
package org.priveria.volumebooster.activity

import android.os.Bundle
import android.view.View
import com.codemybrainsout.ratingdialog.RatingDialog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import androidx.appcompat.app.AppCompatActivity
import org.priveria.volumebooster.AppClass
import org.priveria.volumebooster.MyViewModel
import org.priveria.volumebooster.R
import org.priveria.volumebooster.databinding.ActivitySettingBinding
import org.priveria.volumebooster.utils.getAppVersion
import org.priveria.volumebooster.utils.openActivity
import org.priveria.volumebooster.utils.sendEmail

class SettingActivity : AppCompatActivity() {
    private val binding by lazy { ActivitySettingBinding.inflate(layoutInflater) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The !! throws if isPurchased() holds no value yet. The state is read only here, so a
        // later purchase leaves the ad in place until the screen is recreated.
        val isPremium = MyViewModel(application).isPurchased().value!!
        if (isPremium) {
            hideLoader()
        } else {
            setupNativeAd()
        }
        binding.apply {
            ivBackToolbar.setOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
            // If getAppVersion returns null, the safe call yields null and the label reads
            // "Version: null".
            tvAppVersion.text = "Version: ${getAppVersion(this@SettingActivity)?.versionName}"
            tvFeedback.setOnClickListener {
                sendEmail(this@SettingActivity)
            }
            tvPrivacyPolicy.setOnClickListener {
                openActivity(this@SettingActivity, PrivacyPolicyActivity::class.java)
            }
            tvRateUs.setOnClickListener {
                showRatingDialog()
            }
            cvLanguage.setOnClickListener {

            }
        }
    }

    private fun hideLoader() {
        binding.apply {
            adpb.visibility = View.GONE
            adtext.visibility = View.GONE
        }

    }

    /**
     * forNativeAd hands the ad to the nativeAd view, but that view only becomes visible in
     * onAdLoaded. On failure, just the spinner and text are hidden, so no ad view appears.
     */
    private fun setupNativeAd() {
        val adLoader = AdLoader.Builder(this, getString(R.string.admob_native_id))
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    binding.apply {
                        adpb.visibility = View.GONE
                        adtext.visibility = View.GONE
                    }

                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    binding.apply {
                        nativeAd.visibility = View.VISIBLE
                        adpb.visibility = View.GONE
                        adtext.visibility = View.GONE
                    }

                }
            })
            .forNativeAd {
                binding.nativeAd.setNativeAd(it)

            }
            .build()
        adLoader.loadAd(AdManagerAdRequest.Builder().build())

    }

    /**
     * The threshold of 4 goes to the rating library. Form text submitted from the dialog is passed
     * to sendEmail only when it is not null.
     */
    private fun showRatingDialog() {
        RatingDialog.Builder(this)
            .threshold(4)
            .onRatingBarFormSubmit {
                it?.let { sendEmail(this, it) }
            }
            .build()
            .show()
    }

    /**
     * Both resume and pause set the visibility flag to true. The onPause here runs before
     * MainActivity's onResume, so going back finds the flag true and skips the app-open ad once.
     */
    override fun onResume() {
        super.onResume()
        ( application as AppClass).setAppVisibility(true)
    }

    override fun onPause() {
        super.onPause()
        ( application as AppClass).setAppVisibility(true)

    }
}
