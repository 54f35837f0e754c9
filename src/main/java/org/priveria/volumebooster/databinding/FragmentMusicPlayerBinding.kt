/*
 * Holds fragment_music_player's RecyclerView, found by id, with the root.
 */
package org.priveria.volumebooster.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import org.priveria.volumebooster.R

/**
 * Written by hand for what Android's build generates from layout/fragment_music_player.xml.
 */
class FragmentMusicPlayerBinding private constructor(
    private val rootView: View,
    val rvMusicPlayer: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates against parent so the root gets layout params from it, but never attaches
         * during inflation. The root is added afterwards, and only when asked and parent is
         * non-null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_music_player, parent, false)).also { if (attachToParent) parent?.addView(it.root) }

        @JvmStatic
        fun bind(view: View) = FragmentMusicPlayerBinding(view, view.findViewById(R.id.rvMusicPlayer))
    }
}
