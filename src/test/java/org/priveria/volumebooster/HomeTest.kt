/*
 * Robolectric tests of the ButtonsActivity home screen: its three buttons, its ad area, the exit
 * sheet that back opens, and the purchase flag that MyViewModel exposes. The flag is read through
 * a new MyViewModel each time, so what a test sees is state kept outside any one instance. Billing
 * results are reported through home.billing(), either as a new purchase or as a restored one.
 */
package org.priveria.volumebooster

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.Purchase
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.limurse.iap.DataWrappers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.priveria.volumebooster.activity.ButtonsActivity
import org.priveria.volumebooster.activity.IAPScreen
import org.priveria.volumebooster.activity.MainActivity
import org.priveria.volumebooster.activity.SettingActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        // Clears Koin's global context after each test, so the next activity's start does not find
        // it already running.
        stopKoin()
    }

    private fun home() = Robolectric.buildActivity(ButtonsActivity::class.java).setup().get().also { idle() }

    /**
     * !! fails the test if the LiveData holds no value yet.
     */
    private fun isPurchased() = MyViewModel(app).isPurchased().value!!

    @Test
    fun eachButtonOpensItsScreen() {
        val home = home()
        listOf("Volume booster" to MainActivity::class.java, "Settings" to SettingActivity::class.java, "Pro" to IAPScreen::class.java)
            .forEach { (word, screen) ->
                home.viewWithText(word).performClick()
                // nextStartedActivity takes the oldest started intent off the queue, so each loop
                // turn checks the screen its own click opened.
                assertEquals(screen.name, shadowOf(home).nextStartedActivity.component?.className)
            }
    }

    @Test
    fun unpaidAdAreaLoaderGoesAwayWhenTheAdFails() {
        val home = home()
        // adpb and adtext are activity_buttons' ad progress bar and ad text. Neither is left on
        // screen once home() returns.
        assertEquals(View.GONE, home.findViewById<View>(R.id.adpb).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.adtext).visibility)
    }

    @Test
    fun backOpensTheExitSheetWhoseButtonsDoWhatTheySay() {
        val home = home()
        home.onBackPressedDispatcher.onBackPressed()
        // The latest dialog is the sheet that this back press opened.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(R.id.btnNotNowBs)!!.performClick()
        assertFalse(sheet.isShowing)
        assertFalse(home.isFinishing)

        // A second back press is looked up again as the latest dialog. Exit on it finishes the
        // activity.
        home.onBackPressedDispatcher.onBackPressed()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(R.id.btnExitBs)!!.performClick()
        assertTrue(home.isFinishing)
    }

    @Test
    fun unpaidStaysUnpaidAcrossARestartUnlessBillingRestoresIt() {
        // The flag is set true by hand before a start that restores nothing. After that start, it
        // reads false again.
        MyViewModel(app).changeValue(true)
        home()
        assertFalse(isPurchased())
    }

    @Test
    fun aPurchaseSetsTheFlag() {
        val home = home()
        home.billing().reportPurchase(DataWrappers.PurchaseInfo("volboost", Purchase.PurchaseState.PENDING))
        assertTrue(isPurchased())
    }

    @Test
    fun onlyARestoredPurchasedSubscriptionSetsTheFlagAndHidesTheAdArea() {
        val home = home()
        // A restored subscription that is only PENDING leaves the flag false. A PURCHASED one sets
        // it and hides nativeAd.
        home.billing().reportRestored(DataWrappers.PurchaseInfo("volboost", Purchase.PurchaseState.PENDING))
        assertFalse(isPurchased())

        home.billing().reportRestored(DataWrappers.PurchaseInfo("volboost", Purchase.PurchaseState.PURCHASED))
        assertTrue(isPurchased())
        assertEquals(View.GONE, home.findViewById<View>(R.id.nativeAd).visibility)
    }
}
