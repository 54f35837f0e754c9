/*
 * Holds one music row's name, length and date texts, found by id in music_adapter_content.
 */
package org.priveria.volumebooster.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.priveria.volumebooster.R

/**
 * Written by hand for what Android's build generates from layout/music_adapter_content.xml.
 */
class MusicAdapterContentBinding private constructor(
    private val rootView: View,
    val tvMusicName: TextView,
    val tvMusicLength: TextView,
    val tvMusicDate: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * With attachToParent false, the row gets parent's layout params but stays unattached.
         * With true, it is added to parent right away.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.music_adapter_content, parent, false)).also { if (attachToParent) parent?.addView(it.root) }

        /**
         * All three are TextViews bound by position, so the order of ids here must match the
         * parameters.
         */
        @JvmStatic
        fun bind(view: View) = MusicAdapterContentBinding(
            view,
            view.findViewById(R.id.tvMusicName),
            view.findViewById(R.id.tvMusicLength),
            view.findViewById(R.id.tvMusicDate)
        )
    }
}
