/*
 * Holds one audio track's id, tags, duration and file path for the music list.
 */
package org.priveria.volumebooster.fragment.music_player_fragment.model

data class MusicFile(
    val id: Long,
    val title: String,
    val artist: String,
    val album: String,
    val duration: Long,
    val filePath: String,
)
