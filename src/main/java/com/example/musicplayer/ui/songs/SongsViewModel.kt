package com.example.musicplayer.ui.songs

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.musicplayer.MusicPlayerApplication
import com.example.musicplayer.data.model.PlaylistWithCount
import com.example.musicplayer.data.model.Song
import com.example.musicplayer.player.PlaybackController
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The Songs tab: every song in the library, playing them, deleting them and adding them to playlists. */
class SongsViewModel(application: Application) : AndroidViewModel(application) {

    /** Throws ClassCastException unless the app's Application class is MusicPlayerApplication. */
    private val app = application as MusicPlayerApplication
    private val repository = app.repository

    val songs: StateFlow<List<Song>> = repository.songs
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /** For the add-to-playlist dialog. */
    val playlists: StateFlow<List<PlaylistWithCount>> = repository.playlistsWithCount
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val playerState: StateFlow<PlaybackController.PlaybackState> = app.playbackController.state

    /** Ids of the songs whose delete is running; snapshot state, so a composable reading [isPending] recomposes. */
    private val deleting = mutableStateOf(emptySet<Long>())

    /** Plays the list's downloaded songs, starting at [song]; does nothing when [song] itself is pending. */
    fun playSong(song: Song) {
        val playable = songs.value.filter { !it.isPending }
        val index = playable.indexOfFirst { it.id == song.id }
        if (index >= 0) app.playbackController.play(playable, index)
    }

    fun playSongNext(song: Song) = app.playbackController.playNext(song)

    fun togglePlayPause() = app.playbackController.togglePlayPause()

    fun isPending(song: Song): Boolean = song.id in deleting.value

    /** Deletes the row, its playlist links and its audio file; [isPending] is true meanwhile. */
    fun deleteSong(song: Song) {
        deleting.value += song.id
        viewModelScope.launch {
            try {
                repository.deleteSong(song)
            } finally {
                deleting.value -= song.id
            }
        }
    }

    /** [onResult] gets true when added, false when the song was already in the playlist. */
    fun addToPlaylist(song: Song, playlistId: Long, onResult: (Boolean) -> Unit) {
        viewModelScope.launch { onResult(repository.addSongToPlaylist(playlistId, song.id)) }
    }

    /** Makes the playlist [name] (or takes the one of that name) and adds [song]; [onResult] as in [addToPlaylist]. */
    fun addToNewPlaylist(song: Song, name: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            val id = repository.createPlaylist(name) ?: repository.playlistByName(name)?.id ?: return@launch
            onResult(repository.addSongToPlaylist(id, song.id))
        }
    }
}
