/*
 * Starts SplashActivity as an unpaid user. It checks that once the interstitial load fails, the
 * splash opens ButtonsActivity and finishes itself.
 */
package org.priveria.volumebooster

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.priveria.volumebooster.activity.ButtonsActivity
import org.priveria.volumebooster.activity.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun unpaidStartLeavesTheSplashForHomeWhenTheInterstitialFails() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The interstitial's load failure is posted to the main looper; idling delivers it, along
        // with the navigation it causes.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(ButtonsActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }
}
