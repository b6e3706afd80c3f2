package com.example.musicplayer.ui.playlists

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.musicplayer.MusicPlayerApplication
import com.example.musicplayer.R
import com.example.musicplayer.data.model.Song
import com.example.musicplayer.player.PlaybackController
import com.example.musicplayer.scraper.BackgroundJobManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PlaylistDetailViewModel(
    application: Application,
    private val playlistId: Long
) : AndroidViewModel(application) {

    /**
     * Throws ClassCastException unless the app's Application class is MusicPlayerApplication.
     */
    private val app = application as MusicPlayerApplication
    private val backgroundJobManager = app.backgroundJobManager

    /**
     * WhileSubscribed(5000) keeps the query alive five seconds after the last collector leaves, so
     * a quick resubscribe such as rotation skips a reload. Null until the first emission.
     */
    val playlistName: StateFlow<String?> = app.repository.playlist(playlistId)
        .map { it?.name }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    val songs: StateFlow<List<Song>> = app.repository.playlistSongs(playlistId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val playerState: StateFlow<PlaybackController.PlaybackState> = app.playbackController.state

    private val _detailSong = MutableStateFlow<Song?>(null)

    /** The song whose detail dialog is open, as it was when opened; null when closed. */
    val detailSong: StateFlow<Song?> = _detailSong.asStateFlow()

    fun showDetail(song: Song) {
        _detailSong.value = song
    }

    fun dismissDetail() {
        _detailSong.value = null
    }

    fun play(songs: List<Song>, index: Int) {
        // A pending song has nothing downloaded to play, so re-queue its download instead.
        val target = songs.getOrNull(index) ?: return
        if (target.isPending) {
            redownloadSong(target)
            return
        }
        // Pending entries are excluded from the queue; map the tapped song's id back
        // to its index within the playable subset.
        val playable = songs.filter { !it.isPending }
        // Matched by id, not position; -1 (not found) leaves playback untouched.
        val idx = playable.indexOfFirst { it.id == target.id }
        if (idx >= 0) app.playbackController.play(playable, idx)
    }

    /** Re-queue the download of a song from its YouTube URL. */
    fun redownloadSong(song: Song) {
        val url = song.youtubeUrl
        // Null and blank both count as no URL: only a toast is shown and no job is queued.
        if (url.isNullOrBlank()) {
            Toast.makeText(app, R.string.redownload_no_url,
                Toast.LENGTH_SHORT).show()
            return
        }
        backgroundJobManager.enqueue(BackgroundJobManager.JobType.DOWNLOAD, url)
    }

    fun togglePlayPause() = app.playbackController.togglePlayPause()

    fun removeSong(song: Song) {
        viewModelScope.launch {
            app.repository.removeSongFromPlaylist(playlistId, song.id)
        }
    }

    fun toggleFavorite(song: Song) {
        viewModelScope.launch {
            // The new value is the negation of the given Song's flag, not of a fresh repository
            // read.
            app.repository.setFavorite(song.id, !song.isFavorite)
        }
    }

}
