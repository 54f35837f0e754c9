/*
 * Two Robolectric shadows answer AudioEffect parameter writes and reads as native-order byte
 * buffers, whose keys are one or two ints. Accepted writes are passed on to ShadowAudioEffect.
 * getDefaultParameter answers keys that nothing has written yet. EqualizerTabTest installs both
 * through its @Config.
 */
package com.brisania.equalizer

import android.media.audiofx.AudioEffect
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import org.robolectric.shadows.ShadowAudioEffect

/**
 * The device's part under Robolectric: an equalizer engine with five bands from -15 to 15 dB
 * and two presets, none on a negative session, and a bass boost that starts at strength 0 and
 * takes at most 1000. Robolectric's own shadows have no presets, a 0..0 level range, and fail to
 * read a bass boost's strength before it is set.
 */
@Implements(Equalizer::class)
class DeviceEqualizer : ShadowAudioEffect() {
    /**
     * The Equalizer under construction, which the constructor shadow hands to the real
     * constructor.
     */
    @RealObject
    private lateinit var equalizer: Equalizer

    @Implementation
    protected fun __constructor__(priority: Int, session: Int) {
        // A caller on a negative session gets UnsupportedOperationException and no Equalizer.
        if (session < 0) throw UnsupportedOperationException("No equalizer on session $session")
        Shadow.invokeConstructor(Equalizer::class.java, equalizer, from(Int::class.java, priority), from(Int::class.java, session))
    }

    @Implementation
    override fun native_setParameter(psize: Int, param: ByteArray, vsize: Int, value: ByteArray): Int {
        val key = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder())
        if (key.getInt(0) == 6) {
            // Using a preset sets its band levels.
            val preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0).toInt()
            // elementAt follows PRESETS' insertion order, so preset 0 is Normal and preset 1 is
            // Rock; an index outside that range throws. Each band is written under key [2, band]
            // with its level as a short, and only after that is the preset key itself stored,
            // below.
            PRESETS.values.elementAt(preset).forEachIndexed { band, level ->
                super.native_setParameter(8, ints(2, band), 2, AudioEffect.shortToByteArray(level))
            }
        }
        return super.native_setParameter(psize, param, vsize, value)
    }

    override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> {
        val key = parameter.order(ByteOrder.nativeOrder())
        // A one-int key has no second int, so the second index reads as 0.
        val second = if (key.capacity() >= 8) key.getInt(4) else 0
        return Optional.of(ByteBuffer.wrap(when (key.getInt(0)) {
            0 -> AudioEffect.shortToByteArray(5)
            1 -> AudioEffect.concatArrays(AudioEffect.shortToByteArray(-1500), AudioEffect.shortToByteArray(1500))
            2, 6 -> AudioEffect.shortToByteArray(0)
            // The key's second int picks one of five values, which is multiplied by 1000; key [3,
            // 2] gives 910 * 1000 = 910000. An index past 4 throws.
            3 -> AudioEffect.intToByteArray(listOf(60, 230, 910, 3600, 14000)[second] * 1000)
            7 -> AudioEffect.shortToByteArray(PRESETS.size.toShort())
            // The name is written as ISO-8859-1 bytes plus a trailing zero byte. Key [8, 1] gives
            // the four bytes of Rock, then 0.
            8 -> PRESETS.keys.elementAt(second).toByteArray(Charsets.ISO_8859_1) + 0
            else -> AudioEffect.intToByteArray(0)
        }))
    }

    companion object {
        /**
         * linkedMapOf keeps insertion order, which elementAt relies on for both names and levels.
         * Every level lies inside the -1500 to 1500 range that key 1 reports.
         */
        val PRESETS = linkedMapOf(
            "Normal" to shortArrayOf(300, 0, 0, 0, 300),
            "Rock" to shortArrayOf(500, 300, -100, 300, 500)
        )

        /**
         * Packs each int as 4 bytes in native order. ints(2, 3) is the 8-byte key for band 3's
         * level.
         */
        fun ints(vararg values: Int): ByteArray =
            ByteBuffer.allocate(4 * values.size).order(ByteOrder.nativeOrder()).apply { values.forEach { putInt(it) } }.array()
    }
}

/**
 * A strength above 1000 returns ERROR_BAD_VALUE without being passed on, so the last accepted
 * strength stays; 1000 itself is accepted.
 */
@Implements(BassBoost::class)
class DeviceBassBoost : ShadowAudioEffect() {
    // Parameter 0 asks whether strength is supported, 1 the strength.
    @Implementation
    override fun native_setParameter(psize: Int, param: ByteArray, vsize: Int, value: ByteArray): Int =
        if (ByteBuffer.wrap(param).order(ByteOrder.nativeOrder()).getInt(0) == 1 &&
            ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0) > 1000) AudioEffect.ERROR_BAD_VALUE
        else super.native_setParameter(psize, param, vsize, value)

    /**
     * Before any write, strength reads 0, and every other key, including the supported question,
     * answers the int 1.
     */
    override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> = Optional.of(ByteBuffer.wrap(
        if (parameter.order(ByteOrder.nativeOrder()).getInt(0) == 1) AudioEffect.shortToByteArray(0) else AudioEffect.intToByteArray(1)
    ))
}
