/*
 * Shows music files in a RecyclerView, one inflated row per MusicFile with its title, formatted
 * length and the file's last-modified time. Callers hand over a whole list through setList, which
 * swaps the backing list and redraws every row.
 */
package org.priveria.volumebooster.fragment.music_player_fragment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.priveria.volumebooster.databinding.MusicAdapterContentBinding
import org.priveria.volumebooster.fragment.music_player_fragment.model.MusicFile
import org.priveria.volumebooster.utils.convertDuration
import org.priveria.volumebooster.utils.getFormattedLastModifiedDate

class MusicAdapter() : RecyclerView.Adapter<MusicAdapter.MHolder>() {

    private var musicList = ArrayList<MusicFile>()

    class MHolder(var binding: MusicAdapterContentBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MHolder {
        return MHolder(
            MusicAdapterContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount(): Int = musicList.size

    override fun onBindViewHolder(holder: MHolder, position: Int) {
        val currentItem = musicList[position]
        holder.binding.tvMusicName.text = currentItem.title
        holder.binding.tvMusicLength.text = convertDuration(currentItem.duration)
        // Reads the file on disk at each bind; a missing file yields null, which leaves the date
        // text empty.
        holder.binding.tvMusicDate.text = File(currentItem.filePath).getFormattedLastModifiedDate()
    }

    fun setList(newList: ArrayList<MusicFile>) {
        // Keeps the caller's list itself, not a copy.
        musicList = newList
        notifyDataSetChanged()
    }
}
