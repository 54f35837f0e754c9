/*
 * Queries the device's external audio store once and copies each row into a MusicFile. The list is
 * built on the calling thread.
 */
package org.priveria.volumebooster.data.local

import android.content.Context
import android.provider.MediaStore
import org.priveria.volumebooster.fragment.music_player_fragment.model.MusicFile

class MainRepository {

    /**
     * The device's music files from the media store, by title.
     */
    @Suppress("DEPRECATION")
    fun loadMusic(context: Context): ArrayList<MusicFile> {
        val files = ArrayList<MusicFile>()
        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATA
        )
        // Rows whose IS_MUSIC column is not 0 are kept. A null cursor skips the loop and returns
        // an empty list, and use closes the cursor even if a read throws.
        context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            projection,
            "${MediaStore.Audio.Media.IS_MUSIC} != ?",
            arrayOf("0"),
            MediaStore.Audio.Media.TITLE
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Columns are read by index, so they must stay in projection's order. A null text
                // column becomes an empty string.
                files.add(
                    MusicFile(
                        cursor.getLong(0),
                        cursor.getString(1) ?: "",
                        cursor.getString(2) ?: "",
                        cursor.getString(3) ?: "",
                        cursor.getLong(4),
                        cursor.getString(5) ?: ""
                    )
                )
            }
        }
        return files
    }
}
