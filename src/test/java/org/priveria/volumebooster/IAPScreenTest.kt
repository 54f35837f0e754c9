/*
 * Runs the IAPScreen Compose activity under Robolectric. It checks the offer texts and that the
 * close cross finishes the screen. It also checks that price and purchase events reported through
 * the screen's own billing connector reach the price line and the purchase flag. The flag is read
 * through a new MyViewModel on the application, so it reflects state shared beyond the screen's
 * own view model.
 */
package org.priveria.volumebooster

import android.app.Application
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.Purchase
import com.limurse.iap.DataWrappers
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.priveria.volumebooster.activity.IAPScreen
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IAPScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<IAPScreen>()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        // Clears the global Koin context so that the next test's application can start Koin again.
        stopKoin()
    }

    @Test
    fun showsTheOfferAndStartNowBuysNothingFromTheStandIn() {
        listOf("Pro Version", "PRO", "BASIC", "Boost Volume", "Works in BG", "Run all time", "Fast App", "No Ads",
            "USD 1.99/month after FREE 3-days trial").forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("Start Now").performClick()
        assertFalse(MyViewModel(app).isPurchased().value!!)
    }

    @Test
    fun theCrossClosesTheScreen() {
        rule.onNodeWithText("✕").performClick()
        assertTrue(rule.activity.isFinishing)
    }

    @Test
    fun aReportedPurchaseSetsTheFlagAndReportedPricesReplaceThePriceLine() {
        val billing = rule.activity.billing()
        // The reports run on the UI thread, as billing callbacks that update screen state would be
        // delivered.
        rule.runOnUiThread {
            // Of the two prices reported under "volboost", the screen should show the "month" one,
            // EUR 2.49, in place of its default USD 1.99 line.
            billing.reportPrices(mapOf("volboost" to listOf(DataWrappers.ProductDetails("week", "EUR 0.99"), DataWrappers.ProductDetails("month", "EUR 2.49"))))
            billing.reportPurchase(DataWrappers.PurchaseInfo("volboost", Purchase.PurchaseState.PURCHASED))
        }
        rule.onNodeWithText("EUR 2.49/month after FREE 3-days trial").assertExists()
        assertTrue(MyViewModel(app).isPurchased().value!!)
    }
}
