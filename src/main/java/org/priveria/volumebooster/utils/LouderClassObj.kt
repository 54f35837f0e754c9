/*
 * Keeps one shared LoudnessEnhancer on audio session 0 and turns a 0–100 boost into its target
 * gain. The effect is created lazily when absent, and stopVolumeBooster disables and releases it,
 * so the next boost builds a fresh one.
 */
package org.priveria.volumebooster.utils

import android.media.audiofx.LoudnessEnhancer
import android.util.Log

object LouderClassObj {
    var loudness: LoudnessEnhancer? = null
    fun getLoudnessEnhancer(): LoudnessEnhancer? {
        try {
            // A failed construction returns null, and boostLoudness then skips the gain step.
            return LoudnessEnhancer(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun increaseVolume(targetVolume: Int) {
        if (LouderClassObj.loudness == null) {
            LouderClassObj.loudness = getLoudnessEnhancer()
            LouderClassObj.boostLoudness(targetVolume)
        } else {
            LouderClassObj.boostLoudness(targetVolume)
        }
    }

    fun stopVolumeBooster() {
        if (LouderClassObj.loudness != null) {
            LouderClassObj.loudness!!.enabled = false
            LouderClassObj.loudness!!.release()
            LouderClassObj.loudness = null
        }
    }

    fun boostLoudness(boost: Int) {
        Log.d("LouderClassObj", "boostLoudness: $boost")
        // Scales to millibels: 50 gives 50/100*8000 = 4000 mB, 100 gives 8000.
        val gainMillibels = boost.toFloat() / 100.0f * 8000.0f
        if (LouderClassObj.loudness == null) {
            LouderClassObj.loudness = LouderClassObj.getLoudnessEnhancer()
        }
        if (LouderClassObj.loudness != null) {
            try {
                LouderClassObj.loudness!!.setTargetGain(gainMillibels.toInt())
                LouderClassObj.loudness!!.enabled = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
