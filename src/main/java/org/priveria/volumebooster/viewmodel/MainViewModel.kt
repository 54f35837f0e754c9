/*
 * Loads the music file list from the repository on an IO thread as soon as the view model is
 * built, then publishes it through LiveData; the two nullable callbacks are left for other code to
 * assign.
 */
package org.priveria.volumebooster.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.priveria.volumebooster.AppClass
import org.priveria.volumebooster.data.local.MainRepository
import org.priveria.volumebooster.fragment.music_player_fragment.model.MusicFile

class MainViewModel(val mainRepository: MainRepository, val context: AppClass) :
    ViewModel() {
    var onVolumeButtonClick: ((String) -> Unit)? = null
    var onServiceStopClick: ((Boolean) -> Unit)? = null
    val filesList = MutableLiveData<ArrayList<MusicFile>>()

    init {
        fetchMusicFiles()
    }

    private fun fetchMusicFiles() {
        CoroutineScope(Dispatchers.IO).launch {
            // postValue is used because this runs off the main thread, where LiveData's setValue
            // would throw.
            filesList.postValue(mainRepository.loadMusic(context))
        }
    }

}
