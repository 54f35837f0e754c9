/*
 * Checks the Music tab of MainActivity against an in-memory media store. DeviceMediaStore is
 * registered under the "media" authority, so queries for MediaStore audio reach its SQLite table.
 * song() fills that table with rows that point at real empty files in a temporary folder.
 * musicList() opens the tab, waits for the view model's list and lays the RecyclerView out so that
 * its rows can be inspected.
 */
package org.priveria.volumebooster

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore.Audio.Media
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.priveria.volumebooster.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The device's media store under Robolectric: its audio table in an SQLite database. */
class DeviceMediaStore : ContentProvider() {
    lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // create(null) gives an in-memory database, so each provider instance, and thus each test,
        // starts with an empty audio table.
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, duration INTEGER, _data TEXT, is_music INTEGER)")
        return true
    }

    /**
     * The uri is ignored, and projection, selection and sort pass straight to SQLite, so any
     * filter the app writes on is_music is applied to the stored column.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        db.query("audio", projection, selection, args, null, null, sort)

    /**
     * Returns null instead of the new row's uri; song() ignores the result.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        db.insert("audio", null, values)
        return null
    }
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class MusicTabTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun song(store: DeviceMediaStore, title: String, duration: Long, isMusic: Int = 1): File {
        // A real file is created so that the row's _data path exists and the tab can read its
        // last-modified date.
        val file = folder.newFile("$title.mp3")
        store.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put("title", title); put("artist", "Artist"); put("album", "Album")
            put("duration", duration); put("_data", file.path); put("is_music", isMusic)
        })
        return file
    }

    /** Opens the Music tab and waits for the list that MainViewModel loads off the main thread. */
    private fun musicList(expected: Int): RecyclerView {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        idle()
        val list = main.findViewById<RecyclerView>(R.id.rvMusicPlayer)
        val end = System.currentTimeMillis() + 5000
        // Polls for up to five seconds and idles the main looper each round, because the list is
        // loaded off the main thread and any result posted back only lands when the looper runs.
        while (main.viewModel.filesList.value == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
        assertEquals(expected, list.adapter!!.itemCount)
        // Until the RecyclerView is measured and laid out it binds no rows, so
        // findViewHolderForAdapterPosition would return null; 1000 by 2000 pixels leaves room for
        // both rows.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return list
    }

    @Test
    fun listsTheDevicesSongsWithTitleLengthAndDate() {
        val store = Robolectric.setupContentProvider(DeviceMediaStore::class.java, "media")
        val intro = song(store, "Intro", 5000)
        song(store, "Long Song", 185000)
        // is_music 0 marks a non-music file, which the tab must leave out, so only two rows are
        // expected.
        song(store, "Ringtone", 1000, isMusic = 0)

        val list = musicList(2)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Intro", first.findViewById<TextView>(R.id.tvMusicName).text.toString())
        // 5000 ms is 5 seconds, shown as 00:05; 185000 ms below is 3 minutes 5 seconds, shown as
        // 3:05.
        assertEquals("00:05", first.findViewById<TextView>(R.id.tvMusicLength).text.toString())
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(intro.lastModified()),
            first.findViewById<TextView>(R.id.tvMusicDate).text.toString())
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Long Song", second.findViewById<TextView>(R.id.tvMusicName).text.toString())
        assertEquals("3:05", second.findViewById<TextView>(R.id.tvMusicLength).text.toString())
    }

    @Test
    fun withNoSongsTheListIsEmpty() {
        // The provider is still registered, so the tab's query finds an empty table and the list
        // must end with zero items.
        Robolectric.setupContentProvider(DeviceMediaStore::class.java, "media")
        musicList(0)
    }
}
