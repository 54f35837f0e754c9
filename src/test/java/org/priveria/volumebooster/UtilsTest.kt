/*
 * Checks the helpers mapVolume, convertDuration and getFormattedLastModifiedDate from the utils
 * package against fixed inputs and their expected outputs.
 */
package org.priveria.volumebooster

import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.priveria.volumebooster.utils.convertDuration
import org.priveria.volumebooster.utils.getFormattedLastModifiedDate
import org.priveria.volumebooster.utils.mapVolume
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun mapVolumeScalesClampsAndKeepsItsSpecialCase() {
        assertEquals(46, mapVolume(7))
        assertEquals(30, mapVolume(4, oldMax = 19, newMin = 100, newMax = 200))
        // Inputs below and above the default source range are clamped, to 0 and to 100.
        assertEquals(0, mapVolume(-3))
        assertEquals(100, mapVolume(20))
        // 152 is 100 + 1000 / 19 rounded down, a linear map of 10 from 0..19 onto 100..200; the 4
        // → 30 case above lies outside that target range.
        assertEquals(152, mapVolume(10, oldMax = 19, newMin = 100, newMax = 200))
    }

    @Test
    fun convertDurationWritesHoursOnlyWhenThereAreAny() {
        assertEquals("00:05", convertDuration(5000))
        assertEquals("3:05", convertDuration(185000))
        // 3609000 ms is 1 hour, 0 minutes and 9 seconds, so the hours field appears.
        assertEquals("1:00:09", convertDuration(3609000))
    }

    @Test
    fun aMissingFileHasNoDate() {
        assertNull(File("/no/such/song.mp3").getFormattedLastModifiedDate())
    }
}
