/*
 * Finds activity_main's tab strip and its two icon images by id and keeps them with the root, so
 * callers reach them without lookups.
 */
package org.priveria.volumebooster.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import org.priveria.volumebooster.R

/**
 * Written by hand for what Android's build generates from layout/activity_main.xml.
 */
class ActivityMainBinding private constructor(
    private val rootView: View,
    val tabLayout: TabLayout,
    val ivShutDownIndex: ImageView,
    val ivSettingIndex: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_main, null, false))

        /**
         * The views are looked up once, here. The binding keeps these references for as long as it
         * lives, even if the hierarchy changes later.
         */
        @JvmStatic
        fun bind(view: View) = ActivityMainBinding(
            view,
            view.findViewById(R.id.tabLayout),
            view.findViewById(R.id.ivShutDownIndex),
            view.findViewById(R.id.ivSettingIndex)
        )
    }
}
