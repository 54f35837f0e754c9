package com.brisania.equalizer

import android.content.Context

/**
 * Keeps the equalizer switch's state in the "state" preferences that Equilizer reads back.
 */
class Toplevel(private val context: Context) {

    /** Loads the kept state into Settings. */
    fun onCreate(): Toplevel {
        Settings.isEqualizerEnabled = preferences(context).getBoolean("state", false)
        return this
    }

    fun writeTrueState(context: Context, on: Boolean) {
        preferences(context).edit().putBoolean("state", on).apply()
    }

    private fun preferences(context: Context) = context.getSharedPreferences("state", Context.MODE_PRIVATE)
}
