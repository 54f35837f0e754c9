/*
 * Shows the view model's file list in a RecyclerView. Each time filesList emits, the whole new
 * list goes to the adapter.
 */
package org.priveria.volumebooster.fragment.music_player_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.getKoinScope
import org.priveria.volumebooster.databinding.FragmentMusicPlayerBinding
import org.priveria.volumebooster.fragment.music_player_fragment.adapter.MusicAdapter
import org.priveria.volumebooster.viewmodel.MainViewModel

/**
 * Lists the device's music files that MainViewModel loaded.
 */
class MusicPlayerFragment : Fragment() {
    /**
     * Resolved from Koin when the fragment object is built, before onCreate.
     */
    val viewModel: MainViewModel = getKoinScope().get()
    private val adapter = MusicAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentMusicPlayerBinding.inflate(inflater, container, false)
        binding.rvMusicPlayer.adapter = adapter
        // viewLifecycleOwner ends this observer along with the view, so a later view does not add
        // a second observer.
        viewModel.filesList.observe(viewLifecycleOwner) { adapter.setList(it) }
        return binding.root
    }
}
