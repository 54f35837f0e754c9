/*
 * Drives MainActivity's volume screen, its tabs and VolumeBoosterService under Robolectric. The
 * seekbar, preset buttons, knob and volume keys change STREAM_MUSIC through the AudioManager
 * shadow. Boosting is checked through the intents the app sends to VolumeBoosterService:
 * volume_boost to start and stop_boost to stop. Steps that expect a stop first call boosterRuns(),
 * so that the ActivityManager shadow lists the service as running. tearDown stops Koin and the
 * booster held by LouderClassObj.
 */
package org.priveria.volumebooster

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import it.beppi.knoblibrary.Knob
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.priveria.volumebooster.activity.MainActivity
import org.priveria.volumebooster.activity.SettingActivity
import org.priveria.volumebooster.utils.LouderClassObj
import org.priveria.volumebooster.utils.VolumeBoosterService
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VolumeScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val audio = app.getSystemService(AudioManager::class.java)
    private lateinit var main: MainActivity

    @After
    fun tearDown() {
        stopKoin()
        // LouderClassObj keeps its state in a global object, so stopping the booster here keeps
        // one test's boost from reaching the next test.
        LouderClassObj.stopVolumeBooster()
    }

    private fun open() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling lets work posted during setup, such as ad load failures, finish before the test
        // acts.
        idle()
    }

    private fun <T : View> view(id: Int): T = main.findViewById(id)

    private fun musicVolume() = audio.getStreamVolume(AudioManager.STREAM_MUSIC)

    /**
     * Reads the resource id that the shutdown icon's current drawable was created from, which
     * tells the green icon from the plain index icon.
     */
    private fun shutdownIcon() = shadowOf((view<ImageView>(R.id.ivShutDownIndex)).drawable).createdFromResId

    private fun boosterRuns() = shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(
        listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, VolumeBoosterService::class.java) })
    )

    /**
     * Each call removes the oldest started-service intent from the shadow's queue, so some tests
     * call it only to discard a start they do not check.
     */
    private fun nextServiceIntent(): Intent? = shadowOf(app).nextStartedService

    /** Runs the main thread through the knob's one-second pause. */
    private fun waitForKnob(): Intent? {
        // Advances the main looper's clock by one second, which runs the knob's delayed boost or
        // stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return nextServiceIntent()
    }

    private fun touchKnob(action: Int, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view<Knob>(R.id.knobVolume).dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }

    @Test
    fun theSeekbarSetsTheMusicVolumeAndShowsIt() {
        open()
        view<SeekBar>(R.id.seekBarSound).progress = 9
        assertEquals(9, musicVolume())
        // With STREAM_MUSIC at its maximum of 15, volume 9 is 60%; the double space is part of the
        // expected label.
        assertEquals("System Volume  is 60%", view<TextView>(R.id.textView4).text.toString())
    }

    @Test
    fun boostPresetsSetTheVolumeToItsMaximumMoveTheKnobAndStartTheBooster() {
        open()
        view<View>(R.id.btn150Volume).performClick()
        // The 150% preset first raises the music volume to its maximum, 15.
        assertEquals(15, musicVolume())
        assertEquals(9, view<Knob>(R.id.knobVolume).state)
        assertEquals(R.drawable.ic_shutdown_green, shutdownIcon())
        val start = nextServiceIntent()!!
        assertEquals(VolumeBoosterService::class.java.name, start.component?.className)
        // The boost extra is 150% of that volume in integer arithmetic: 15 × 150 / 100 = 22.
        assertEquals(15 * 150 / 100, start.getIntExtra("volume_boost", 0))
    }

    @Test
    fun lowPresetsSetTheVolumeAndStopARunningBooster() {
        open()
        view<View>(R.id.btnMaxVolume).performClick()
        // Discards the start intent from the Max preset, so that the next call sees the 60%
        // preset's stop request.
        nextServiceIntent()
        boosterRuns()
        view<View>(R.id.btn60Volume).performClick()
        // 60% of the maximum 15 is 9, and the knob must return to state 0.
        assertEquals(9, musicVolume())
        assertEquals(0, view<Knob>(R.id.knobVolume).state)
        assertTrue(nextServiceIntent()!!.getBooleanExtra("stop_boost", false))
        assertEquals(R.drawable.ic_shutdown_index, shutdownIcon())
    }

    @Test
    fun turningTheKnobStartsTheBoosterAfterItsPauseAndTurningItToZeroStopsIt() {
        open()
        val knob = view<Knob>(R.id.knobVolume)
        // A tap at (100, 100) moves the knob one step, to state 1; the boost waits for the pause,
        // so no service intent exists yet.
        touchKnob(MotionEvent.ACTION_DOWN, 100f, 100f)
        touchKnob(MotionEvent.ACTION_UP, 100f, 100f)
        assertEquals(1, knob.state)
        assertNull(nextServiceIntent())
        // A second turn within the pause boosts once, to the last state.
        touchKnob(MotionEvent.ACTION_DOWN, 100f, 100f)
        touchKnob(MotionEvent.ACTION_UP, 100f, 100f)
        // Only one start arrives, carrying 15 × 110 / 100 = 16, and a second wait finds no further
        // intent.
        assertEquals(15 * 110 / 100, waitForKnob()!!.getIntExtra("volume_boost", 0))
        assertNull(waitForKnob())
        // Turning the knob also raised the music volume to its maximum of 15.
        assertEquals(15, musicVolume())

        boosterRuns()
        // Straight down from the centre is state 0.
        touchKnob(MotionEvent.ACTION_DOWN, knob.width / 2f, knob.height - 1f)
        touchKnob(MotionEvent.ACTION_MOVE, knob.width / 2f, knob.height - 1f)
        assertEquals(0, knob.state)
        // After the pause, state 0 becomes a stop request for the running booster.
        assertTrue(waitForKnob()!!.getBooleanExtra("stop_boost", false))
    }

    @Test
    fun volumeKeysMoveTheSeekbarByOne() {
        open()
        val seekBar = view<SeekBar>(R.id.seekBarSound)
        seekBar.progress = 5
        // onKeyDown is called directly; each volume key moves the seekbar by one step, and the
        // seekbar then sets the volume.
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        assertEquals(6, seekBar.progress)
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
        // Starting from 6, two steps down give 4, which shows in the music volume itself.
        assertEquals(4, musicVolume())
    }

    @Test
    fun theShutdownIconStopsTheBoosterFromAnotherTabAndTheSettingsIconOpensSettings() {
        open()
        view<View>(R.id.btn125Volume).performClick()
        nextServiceIntent()
        boosterRuns()
        // Switches to the equaliser tab first, so the shutdown icon must work while the volume
        // screen is not shown.
        view<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        idle()
        view<View>(R.id.ivShutDownIndex).performClick()
        assertTrue(nextServiceIntent()!!.getBooleanExtra("stop_boost", false))
        assertEquals(R.drawable.ic_shutdown_index, shutdownIcon())

        view<View>(R.id.ivSettingIndex).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun anUnpaidReturnGoesThroughTheAppOpenAdManager() {
        // The second resume asks AppClass.appOpenAdManager for its ad; without one it throws.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The assertion below passes only if the second onResume completed.
        controller.pause().resume()
        idle()
        assertTrue(controller.get().lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED))
    }

    @Test
    fun theTabsSwitchBetweenTheThreeDestinationsAndBackLeaves() {
        open()
        val navController = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertEquals(R.id.volumeFragment, navController.currentDestination?.id)
        val tabs = view<TabLayout>(R.id.tabLayout)
        // Each pair maps a tab index to the navigation destination it must show, ending back on
        // the volume screen.
        listOf(1 to R.id.equalizerFragment, 2 to R.id.musicPlayerFragment2, 0 to R.id.volumeFragment).forEach { (tab, destination) ->
            tabs.getTabAt(tab)!!.select()
            idle()
            assertEquals(destination, navController.currentDestination?.id)
        }
        tabs.getTabAt(2)!!.select()
        idle()
        // Back from the music tab finishes the activity instead of returning to an earlier tab.
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun theServiceBoostsInTheForegroundOnMyServiceAndStopsOnRequest() {
        // The start intent asks for a boost of 22; create() runs onCreate before startCommand
        // delivers the intent with start id 1.
        val service = Robolectric.buildService(VolumeBoosterService::class.java, Intent().putExtra("volume_boost", 22)).create()
        service.startCommand(0, 1)
        assertEquals("my_service", shadowOf(service.get()).lastForegroundNotification.channelId)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("my_service"))
        // The target gain is the boost times 80: 22 × 80 = 1760.
        assertEquals(22 * 80, LouderClassObj.loudness!!.targetGain.toInt())
        assertTrue(LouderClassObj.loudness!!.enabled)

        // withIntent swaps in a stop request; handling it releases LouderClassObj's loudness and
        // makes the service stop itself.
        service.withIntent(Intent().putExtra("stop_boost", true)).startCommand(0, 2)
        assertNull(LouderClassObj.loudness)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }
}
