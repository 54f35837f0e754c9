/*
 * Wraps activity_splash's root view alone; no child views are looked up.
 */
package org.priveria.volumebooster.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import org.priveria.volumebooster.R

/**
 * Written by hand for what Android's build generates from layout/activity_splash.xml.
 */
class ActivitySplashBinding private constructor(
    private val rootView: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflation without a parent drops the root's layout_ attributes.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_splash, null, false))

        @JvmStatic
        fun bind(view: View) = ActivitySplashBinding(view)
    }
}
