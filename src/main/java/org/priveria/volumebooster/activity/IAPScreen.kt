/*
 * Shows a paywall for a monthly subscription and runs the purchase through an IapConnector.
 * onCreate sets the Compose content first, then builds the connector and registers its listeners.
 * The price listener posts into myPrice, which ProOffer observes, so the price line recomposes
 * when store prices arrive. ProOffer draws a header row and one FeatureRow per item, and the two
 * must use matching column weights. A completed purchase is passed to MyViewModel through
 * changeValue(true).
 */
package org.priveria.volumebooster.activity

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.lifecycle.MutableLiveData
import com.limurse.iap.BillingClientConnectionListener
import com.limurse.iap.DataWrappers
import com.limurse.iap.IapConnector
import com.limurse.iap.SubscriptionServiceListener
import org.priveria.volumebooster.MyViewModel
import org.priveria.volumebooster.R
import org.priveria.volumebooster.activity.ui.theme.VolumeBoosterTheme

class IAPScreen: ComponentActivity(){

    /**
     * Assigned in onCreate after setContent. ProOffer reads it only inside the button's click
     * handler, which cannot run before onCreate returns, so the field is set by then.
     */
    private lateinit var iapConnector: IapConnector
    /**
     * Forced to false in onCreate, then set to the status reported by the connection listener;
     * nothing in this class observes it.
     */
    val isBillingClientConnected = MutableLiveData<Boolean>()
    /**
     * Holds the price text shown on screen. The initial string is displayed until onPricesUpdated
     * posts the store price; postValue hands the update to the main thread, whichever thread the
     * callback uses.
     */
    private val myPrice = MutableLiveData("USD 1.99")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets the content draw behind the status and navigation bars, so the Column padding in
        // ProOffer is the only spacing from the screen edges.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        // Built directly instead of through a ViewModelProvider, so a new instance comes with
        // every onCreate call; it is used only to report a purchase.
        val viewModel = MyViewModel(application)

        setContent {
            VolumeBoosterTheme{
                // A surface container using the 'background' color from the theme
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    ProOffer()
                }
            }
        }

        // Set before the connector is created, so any observer sees false until the connection
        // callback reports a status.
        isBillingClientConnected.value = false

        // The subscription key must match the key passed to subscribe and the key looked up in
        // onPricesUpdated, or the price and purchase will not find the product.
        iapConnector = IapConnector(
            context = this,
            nonConsumableKeys = listOf(""),
            consumableKeys = listOf(""),
            subscriptionKeys = listOf("volboost"),
            key = getString(R.string.licenseKey),
            enableLogging = true
        )

        iapConnector.addBillingClientConnectionListener(object: BillingClientConnectionListener{
            override fun onConnected(status: Boolean, billingResponseCode: Int) {
                Log.d("KSA", "This is the status: $status and response code is: $billingResponseCode")
                // Uses the value setter, which LiveData allows only on the main thread, unlike the
                // postValue used for the price.
                isBillingClientConnected.value = status
            }
        })

        iapConnector.addSubscriptionListener(object : SubscriptionServiceListener{
            override fun onSubscriptionPurchased(purchaseInfo: DataWrappers.PurchaseInfo) {
                // Only a new purchase sets the view model flag; a restore below just logs and does
                // not call changeValue.
                viewModel.changeValue(true)
            }

            override fun onSubscriptionRestored(purchaseInfo: DataWrappers.PurchaseInfo) {
                Log.d("IAPScreen", "onSubscriptionRestored")
            }

            override fun onPricesUpdated(iapKeyPrices: Map<String, List<DataWrappers.ProductDetails>>) {
                // Takes the last ProductDetails listed for the subscription key; with three
                // entries, size 3 minus 1 gives index 2.
                val price = iapKeyPrices["volboost"]?.get(iapKeyPrices["volboost"]?.size!!.minus(1))?.price
                myPrice.postValue(price)
            }
        })


    }

    /**
     * One line of the feature table: name is the label, id is the drawable shown as its icon, and
     * basic is the mark in the BASIC column, a cross unless a tick is passed.
     */
    data class ItemsList(val name: String, val id: Int, val basic: String = "✗")

    /**
     * Builds the whole paywall as one Column; reading price through observeAsState makes the price
     * text update when myPrice changes.
     */
    @Composable
    fun ProOffer(modifier: Modifier = Modifier) {

        val price by myPrice.observeAsState()

        val context = LocalContext.current

        /**
         * activity stays null when the composition's context is not an Activity, and then the
         * close control does nothing.
         */
        val activity = when (context) {
            is Activity -> context
            else -> null
        }

        Column (
            modifier = modifier
                .padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Close control aligned to the start edge; tapping it finishes the host activity.
            Text(
                text = "✕",
                modifier = modifier
                    .wrapContentWidth()
                    .padding(start = 20.dp, top = 20.dp)
                    .align(Alignment.Start)
                    .clickable {
                        if (activity != null) {
                            activity.finish()
                        }
                    },
                color = Color.Gray,
                fontSize = 30.sp
            )

            Icon(
                painter = painterResource(id = R.drawable.baseline_card_giftcard_24),
                contentDescription = "Badge",
                modifier = modifier
                    .width(50.dp)
                    .height(50.dp),
                tint = Color(0xFF03A9F4)
            )

            // Title
            Text(
                text = "Pro Version",
                color = Color.Black,
                fontSize = 40.sp,
                fontWeight = FontWeight.Bold
            )

            // Subtitle
            Text(
                text = "Unlock every feature within the app.",
                color = Color.Gray,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )

            Row(
                modifier = modifier
                    .padding(top = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The two spacers weigh 1 and 2, matching the icon and name columns in FeatureRow.
                // With 1+2+1+1 = 5 shares, each heading gets 1/5 of the row width and sits over
                // its column.
                Spacer(modifier = modifier.weight(1f))

                Spacer(modifier = modifier.weight(2f))

                // Same horizontal padding as the PRO tick in FeatureRow, so the heading stays
                // centred over the ticks.
                Text(
                    text = "PRO",
                    modifier = modifier
                        .padding(horizontal = 12.dp, vertical = 0.dp)
                        .weight(1f),
                    color = Color.Gray,
                    textAlign = TextAlign.Center
                )

                Text(
                    text = "BASIC",
                    modifier = modifier
                        .weight(1f),
                    color = Color.Gray,
                    textAlign = TextAlign.Center
                )
            }

            // Only the first two items pass a tick for BASIC; the other three use the default
            // cross and so show red in that column.
            val listOfItems = arrayListOf(
                ItemsList("Boost Volume", R.drawable.baseline_volume_up_24, "✓"),
                ItemsList("Works in BG", R.drawable.baseline_image_aspect_ratio_24, "✓"),
                ItemsList("Run all time", R.drawable.baseline_access_time_filled_24),
                ItemsList("Fast App", R.drawable.baseline_run_circle_24),
                ItemsList("No Ads", R.drawable.block_ic)
            )

            // map is used only to emit one FeatureRow per item in list order; the list it returns
            // is discarded.
            listOfItems.map { s ->
                FeatureRow(item = s)
            }

            // Weight 1 in the Column takes the leftover height, which pushes the price, the button
            // and the footer to the bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))

            // Until the store price arrives this reads, for example, USD 1.99/month after FREE
            // 3-days trial.
            Text(
                text = "${price}/month after FREE 3-days trial",
                color = Color.Gray
            )

            // Starts the purchase flow for the subscription key. The result comes back through the
            // SubscriptionServiceListener registered in onCreate, not through this handler.
            Button(
                onClick = {
                    iapConnector.subscribe(activity!!, "volboost")
                          },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(70.dp)
                    .padding(start = 30.dp, top = 10.dp, end = 30.dp, bottom = 10.dp),
                shape = ButtonDefaults.textShape,
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF03A9F4))
            ) {
                ButtonLabel()
            }

            Text(
                text = "Subscription will be auto renew. Cancel Anytime",
                color = Color.Gray,
                fontSize = 10.sp
            )
        }
    }

    /**
     * Row weights are 1 for the icon, 2 for the name and 1 each for the PRO and BASIC marks. These
     * must stay in step with the header row in ProOffer.
     */
    @Composable
    fun FeatureRow(modifier:  Modifier = Modifier, item: ItemsList) {
        Row(
            modifier = modifier
                .padding(top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Feature icon
            Icon(
                painter = painterResource(id = item.id),
                contentDescription = "",
                modifier = modifier
                    .height(20.dp)
                    .padding(end = 10.dp)
                    .weight(1f),
                tint = Color(0xFF03A9F4)

            )

            // Feature name
            Text(
                text = item.name,
                modifier = modifier
                    .weight(2f)
                    .basicMarquee(),
                maxLines = 1
            )

            // The PRO column shows the same green tick for every item, whatever the item holds.
            Text(
                text = "✓",
                modifier = modifier
                    .padding(horizontal = 12.dp, vertical = 0.dp)
                    .weight(1f),
                color = Color(0xFF00AA00),
                textAlign = TextAlign.Center
            )

            // Colour follows the text: a tick is green, and anything else, including the default
            // cross, is red.
            Text(
                text = item.basic,
                modifier = modifier
                    .weight(1f),
                color = if(item.basic =="✓") Color(0xFF00AA00) else Color.Red ,
                textAlign = TextAlign.Center
            )


        }
    }


    /**
     * Shows ProOffer inside the app theme as onCreate does, but without the Surface and its
     * background colour.
     */
    @Preview(showBackground = true)
    @Composable
    fun ProOfferPreview() {
        VolumeBoosterTheme{
            ProOffer()
        }
    }
}
