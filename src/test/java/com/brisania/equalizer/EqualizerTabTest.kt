/*
 * Robolectric tests that drive the Equilizer fragment, either on MainActivity's second tab or
 * added directly to a ButtonsActivity, with DeviceEqualizer and DeviceBassBoost answering as the
 * audio engine. They click the switch, set sliders, pick spinner presets and drag the two gauge
 * dials with synthetic touches, then read the fragment's private effect fields by reflection.
 * Leaving to tab 0 and coming back checks what Settings keeps between showings, which is why
 * @Before resets those statics first.
 */
package com.brisania.equalizer

import android.graphics.Color
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.PresetReverb
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.tabs.TabLayout
import com.tenclouds.gaugeseekbar.GaugeSeekBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.priveria.volumebooster.activity.ButtonsActivity
import org.priveria.volumebooster.activity.MainActivity
import org.priveria.volumebooster.idle
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceEqualizer::class, DeviceBassBoost::class])
class EqualizerTabTest {
    private lateinit var main: MainActivity

    @Before
    fun freshProcess() {
        // Settings lives as long as the process; each test starts as a new one would.
        Settings.equalizerModel = null
        Settings.isEqualizerReloaded = false
        Settings.presetPos = 0
        Settings.seekbarpos = IntArray(5)
        // These match Settings' own initial values, such as bass strength 52.
        Settings.bassStrength = 52
        Settings.reverbPreset = 0
        Settings.bassProgress = 0f
        Settings.reverbProgress = 0f
    }

    @After
    fun tearDown() {
        // Clears the global Koin context, so the next test's start does not find one still
        // running.
        stopKoin()
    }

    private fun openTab(): Equilizer {
        // JUnit makes a new test object for each test, so the activity is built once per test and
        // reused by leaveAndComeBack.
        if (!::main.isInitialized) main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab 1 holds the equalizer. getTabAt returns null past the tab count, and !! then fails
        // the test.
        main.findViewById<TabLayout>(org.priveria.volumebooster.R.id.tabLayout).getTabAt(1)!!.select()
        idle()
        return shown()
    }

    private fun leaveAndComeBack(): Equilizer {
        main.findViewById<TabLayout>(org.priveria.volumebooster.R.id.tabLayout).getTabAt(0)!!.select()
        idle()
        return openTab()
    }

    private fun shown(): Equilizer {
        // The shown tab's fragment is the nav host's primary navigation fragment. The cast fails
        // if it is not an Equilizer.
        val host = main.supportFragmentManager.findFragmentById(org.priveria.volumebooster.R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as Equilizer
    }

    /**
     * Reads a private field declared on Equilizer by name. The receiver must be an Equilizer or
     * get throws, and the reified cast fails if the field holds another type.
     */
    private inline fun <reified T> Fragment.field(name: String): T =
        Equilizer::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    /**
     * The five band sliders. !! fails the test if any slot is null.
     */
    private fun Equilizer.sliders() = field<Array<SeekBar?>>("seekBarFinal").map { it!! }

    private fun View.touch(vararg steps: Pair<Int, Pair<Float, Float>>) {
        // Every event shares one down time and event time, and coordinates are in the view's own
        // frame, since the events go straight to that view.
        val time = SystemClock.uptimeMillis()
        steps.forEach { (action, at) -> dispatchTouchEvent(MotionEvent.obtain(time, time, action, at.first, at.second, 0)) }
    }

    /** Drags a dial to its top, halfway round its 270 degrees. */
    private fun GaugeSeekBar.dragToTop() = touch(MotionEvent.ACTION_DOWN to (width / 2f to 0f), MotionEvent.ACTION_UP to (width / 2f to 0f))

    /** Drags a dial to its start, bottom left, or its end, bottom right. */
    private fun GaugeSeekBar.dragToBottom(right: Boolean) = (width / 2f + (if (right) 10f else -10f) to height / 2f + 10f)
        .let { touch(MotionEvent.ACTION_DOWN to it, MotionEvent.ACTION_UP to it) }

    @Test
    fun theSwitchTurnsTheEffectsAndSlidersOnAndOffAndIsRemembered() {
        val tab = openTab()
        val switch = tab.requireView().findViewById<SwitchCompat>(R.id.equalizer_switch)
        assertEquals(Color.WHITE, switch.currentTextColor)
        assertFalse(switch.isChecked)
        assertFalse(tab.sliders()[0].isEnabled)

        // performClick toggles the checked state and runs the switch's listener, as a tap would.
        switch.performClick()
        assertTrue(tab.field<Equalizer>("mEqualizer").enabled)
        assertTrue(tab.field<BassBoost>("bassBoost").enabled)
        assertTrue(tab.field<PresetReverb>("presetReverb").enabled)
        assertTrue(tab.sliders().all { it.isEnabled })

        // The on state and enabled sliders survive leaving the tab and returning.
        val again = leaveAndComeBack()
        assertTrue(again.requireView().findViewById<SwitchCompat>(R.id.equalizer_switch).isChecked)
        assertTrue(again.sliders().all { it.isEnabled })
        assertTrue(again.field<Equalizer>("mEqualizer").enabled)

        again.requireView().findViewById<SwitchCompat>(R.id.equalizer_switch).performClick()
        assertFalse(again.field<Equalizer>("mEqualizer").enabled)
        assertFalse(again.field<BassBoost>("bassBoost").enabled)
        // The last slider is checked here, the first one at the start, so both ends of the array
        // are covered.
        assertFalse(again.sliders()[4].isEnabled)
    }

    @Test
    fun slidersSetBandLevelsPresetsMoveTheSlidersAndDraggingGoesBackToCustom() {
        val tab = openTab()
        val equalizer = tab.field<Equalizer>("mEqualizer")
        // 3000 is the span of DeviceEqualizer's level range, 1500 - (-1500).
        assertEquals(3000, tab.sliders()[1].max)
        tab.sliders()[1].progress = 2000
        // A slider's level is its progress minus 1500, so 2000 - 1500 = 500 on band 1. This holds
        // even with the switch still off.
        assertEquals(500.toShort(), equalizer.getBandLevel(1))

        val spinner = tab.requireView().findViewById<Spinner>(R.id.equalizer_preset_spinner)
        // Position 0 is Custom and position n is engine preset n - 1, named in PRESETS' order.
        assertEquals(listOf("Custom", "Normal", "Rock"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        spinner.setSelection(2)
        idle()
        // Position 2 is Rock, whose levels 500, 300, -100, 300, 500 show as progress plus 1500.
        assertEquals(listOf(2000, 1800, 1400, 1800, 2000), tab.sliders().map { it.progress })
        assertEquals((-100).toShort(), equalizer.getBandLevel(2))

        // The switch goes on first, because a disabled SeekBar ignores touches.
        tab.requireView().findViewById<SwitchCompat>(R.id.equalizer_switch).performClick()
        val slider = tab.sliders()[0]
        // A press at the left and a move to the right, with no ACTION_UP. A drag in progress is
        // enough to drop back to Custom, both in the spinner and in Settings.
        slider.touch(MotionEvent.ACTION_DOWN to (10f to slider.height / 2f), MotionEvent.ACTION_MOVE to (slider.width - 10f to slider.height / 2f))
        assertEquals(0, spinner.selectedItemPosition)
        assertEquals(0, Settings.presetPos)
    }

    @Test
    fun theDialsSetBassAndReverbTurnTheirKnobsAndComeBackWithTheSlidersAndPreset() {
        val tab = openTab()
        tab.requireView().findViewById<SwitchCompat>(R.id.equalizer_switch).performClick()
        tab.requireView().findViewById<GaugeSeekBar>(R.id.controllerBass).dragToTop()
        // Half the dial's travel gives a strength of 526, not 500. The test pins that exact value.
        assertEquals(526.toShort(), tab.field<BassBoost>("bassBoost").roundedStrength)
        // 295 equals Settings' starting knob angle of 160 plus half of the dial's 270 degrees.
        assertEquals(295f, tab.requireView().findViewById<ImageView>(R.id.knob1).rotation, 0.5f)
        tab.requireView().findViewById<GaugeSeekBar>(R.id.controller3D).dragToTop()
        // Half travel on the 3D dial selects PresetReverb preset 3, and its knob turns to the same
        // 295.
        assertEquals(3.toShort(), tab.field<PresetReverb>("presetReverb").preset)
        assertEquals(295f, tab.requireView().findViewById<ImageView>(R.id.knob2).rotation, 0.5f)
        // Position 1 is Normal, with levels 300, 0, 0, 0, 300.
        tab.requireView().findViewById<Spinner>(R.id.equalizer_preset_spinner).setSelection(1)
        idle()

        val again = leaveAndComeBack()
        // Normal's levels plus 1500 come back on the sliders, and its spinner position comes back
        // with them.
        assertEquals(listOf(1800, 1500, 1500, 1500, 1800), again.sliders().map { it.progress })
        assertEquals(1, again.requireView().findViewById<Spinner>(R.id.equalizer_preset_spinner).selectedItemPosition)
        // Both dials come back at half travel, and the 3D knob comes back at its 295 degrees.
        assertEquals(0.5f, again.requireView().findViewById<GaugeSeekBar>(R.id.controllerBass).progress, 0.01f)
        assertEquals(0.5f, again.requireView().findViewById<GaugeSeekBar>(R.id.controller3D).progress, 0.01f)
        assertEquals(295f, again.requireView().findViewById<ImageView>(R.id.knob2).rotation, 0.5f)

        // The top of the bass dial is the most a bass boost takes, and the 3D dial leaves bass alone.
        again.requireView().findViewById<GaugeSeekBar>(R.id.controllerBass).dragToBottom(right = true)
        // The dial's end gives 1000, the largest strength DeviceBassBoost accepts.
        assertEquals(1000.toShort(), again.field<BassBoost>("bassBoost").roundedStrength)
        again.requireView().findViewById<GaugeSeekBar>(R.id.controller3D).dragToBottom(right = false)
        assertEquals(1f, leaveAndComeBack().requireView().findViewById<GaugeSeekBar>(R.id.controllerBass).progress, 0.01f)
    }

    @Test
    fun theBuilderGivesAWorkingFragmentOnTheGivenSessionAndOneWithoutEffectsWhenNoneIsGiven() {
        // ButtonsActivity only hosts here. The fragment goes straight into android.R.id.content,
        // without navigation or Settings' tab flow.
        val host = Robolectric.buildActivity(ButtonsActivity::class.java).setup().get()
        // Session 0 is not negative, so DeviceEqualizer builds an engine.
        val fragment = Equilizer.newBuilder().setAudioSessionId(0).build()
        // commitNow runs the transaction at once, so requireView works on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.requireView().findViewById<SwitchCompat>(R.id.equalizer_switch).performClick()
        assertTrue(fragment.field<Equalizer>("mEqualizer").enabled)
        fragment.sliders()[4].progress = 0
        // Progress 0 is the bottom of the range, 0 - 1500 = -1500, here on band 4.
        assertEquals((-1500).toShort(), fragment.field<Equalizer>("mEqualizer").getBandLevel(4))

        val without = Equilizer.newBuilder().build()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, without).commitNow()
        idle()
        // A count of 1 is Custom alone: neither of DeviceEqualizer's two presets is listed.
        assertEquals(1, without.requireView().findViewById<Spinner>(R.id.equalizer_preset_spinner).count)
    }
}
