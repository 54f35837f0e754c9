/*
 * Serves as a menu screen that shows a native ad to non-subscribers, tracks one subscription
 * through the billing connector and requests media or storage permissions on start. onCreate works
 * in order: it loads an ad from the current purchase flag, resets that flag to false, then lets
 * the billing listeners set it back to true when a subscription is restored or bought. An observer
 * on the same flag hides the ad once it turns true and tries loading an ad again after a pause
 * while it is false. Three handlers open the other screens.
 */
package org.priveria.volumebooster.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.limurse.iap.BillingClientConnectionListener
import com.limurse.iap.DataWrappers
import com.limurse.iap.IapConnector
import com.limurse.iap.SubscriptionServiceListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.priveria.volumebooster.MyViewModel
import org.priveria.volumebooster.R
import org.priveria.volumebooster.databinding.ActivityButtonsBinding
import org.priveria.volumebooster.utils.checkStoragePermission
import org.priveria.volumebooster.utils.exitBottomSheet
import org.priveria.volumebooster.utils.requestPermission

class ButtonsActivity : AppCompatActivity() {


    /**
     * Inflated on first access, which is the setContentView call in onCreate, so all later view
     * lookups share this one binding.
     */
    private val binding by lazy {
        ActivityButtonsBinding.inflate(layoutInflater)
    }

    val viewModel: MyViewModel by viewModels()

    private lateinit var iapConnector: IapConnector
    /**
     * Records whether the billing client reported a successful connection; onCreate starts it at
     * false until the connection callback sets it.
     */
    val isBillingClientConnected = MutableLiveData<Boolean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Back presses open the exit bottom sheet instead of closing the activity.
        onBackPressedDispatcher.addCallback(this) { exitBottomSheet() }

        // Every viewModel reference below in onCreate resolves to this local instance, not to the
        // activity's viewModel property.
        val viewModel = MyViewModel(application)

        isBillingClientConnected.value = false


        // Reads the flag before the next line resets it; the !! throws if the flag holds no value
        // yet.
        setupNativeAd(viewModel.isPurchased().value!!)
        viewModel.changeValue(false)

        iapConnector = IapConnector(
            context = this,
            nonConsumableKeys = listOf(""),
            consumableKeys = listOf(""),
            subscriptionKeys = listOf("volboost"),
            key = getString(R.string.licenseKey),
            enableLogging = true
        )

        viewModel.isPurchased().observe(this) {
            if (it) {
                binding.nativeAd.visibility = View.GONE
            } else {
                lifecycleScope.launch {
                    delay(3000)
                    // Re-reads the flag after the 3000 ms delay, so a purchase that lands during
                    // the wait hides the ad instead of loading one.
                    setupNativeAd(viewModel.isPurchased().value!!)
                }
            }
        }


        iapConnector.addBillingClientConnectionListener(object : BillingClientConnectionListener {
            override fun onConnected(status: Boolean, billingResponseCode: Int) {
                Log.d(
                    "KSA",
                    "This is the status: $status and response code is: $billingResponseCode"
                )
                //This method provides the status after the in app billing client is initialized
                isBillingClientConnected.value = status
            }
        })
        iapConnector.addSubscriptionListener(object : SubscriptionServiceListener {
            override fun onSubscriptionRestored(purchaseInfo: DataWrappers.PurchaseInfo) {
                // Only a restored purchase in the PURCHASED state counts; a pending one leaves the
                // flag unchanged.
                if (purchaseInfo.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    viewModel.changeValue(true)
                }
            }

            override fun onSubscriptionPurchased(purchaseInfo: DataWrappers.PurchaseInfo) {
                viewModel.changeValue(true)
            }

            override fun onPricesUpdated(iapKeyPrices: Map<String, List<DataWrappers.ProductDetails>>) {
                //Prices updated
            }

        })

        // On API 33 and higher it asks for notification and audio-media access, and below that for
        // external-storage read; both result callbacks do nothing.
        if (!checkStoragePermission()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermission(
                    this,
                    listOf(
                        Manifest.permission.POST_NOTIFICATIONS,
                        Manifest.permission.READ_MEDIA_AUDIO
                    ),
                    this
                ) {
                }
            } else {
                requestPermission(
                    this,
                    listOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    this
                ) {
                }
            }
        }

    }


    fun setupNativeAd(isPurchased: Boolean) {
        if (isPurchased) {
            binding.nativeAd.visibility = View.GONE
            binding.adpb.visibility = View.GONE
            binding.adtext.visibility = View.GONE
        } else {
            val builder: AdLoader.Builder = AdLoader.Builder(
                this,
                getString(R.string.admob_native_id)
            )
                .withAdListener(object : AdListener() {
                    // On failure only the loading indicator and its text are hidden; the ad view
                    // keeps whatever visibility it had.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        binding.adpb.visibility = View.GONE
                        binding.adtext.visibility = View.GONE
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        binding.nativeAd.visibility = View.VISIBLE
                        binding.adpb.visibility = View.GONE
                        binding.adtext.visibility = View.GONE
                    }
                })

            // Each loaded native ad is handed straight to the ad view for rendering.
            builder.forNativeAd { nativeAd ->


                binding.nativeAd.setNativeAd(nativeAd)

            }


            val adLoader = builder.build()

            adLoader.loadAd(
                AdManagerAdRequest
                    .Builder().build()
            )


        }


    }

    /**
     * Takes a View so it can be bound as a layout onClick handler; the same holds for the two
     * methods below.
     */
    fun goOnVolumeBooster(view: View) {
        startActivity(Intent(this, MainActivity::class.java))
    }

    fun goOnSettings(view: View) {
        startActivity(Intent(this, SettingActivity::class.java))
    }


    fun goOnIAP(view: View) {
        startActivity(Intent(this, IAPScreen::class.java))
    }
}
