package com.example.musicplayer.ui.playlists

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.musicplayer.MusicPlayerApplication
import com.example.musicplayer.data.model.Playlist
import com.example.musicplayer.data.model.Song
import com.example.musicplayer.player.PlaybackController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The library tab (playlists grid) and the favourites list. */
class PlaylistsViewModel(application: Application) : AndroidViewModel(application) {

    private val app = application as MusicPlayerApplication
    private val repository = app.repository

    private val _filter = MutableStateFlow(LibraryFilter.ALL)
    val filter: StateFlow<LibraryFilter> = _filter.asStateFlow()

    private val _sortMode = MutableStateFlow(PlaylistSortMode.RECENT)
    val sortMode: StateFlow<PlaylistSortMode> = _sortMode.asStateFlow()

    /**
     * Each playlist with its song count and its first four non-null thumbnails. RECENT puts the newest
     * first (equal times: higher id first); NAME sorts ignoring case.
     */
    val playlists: StateFlow<List<PlaylistItem>> = combine(
        repository.playlistsWithCount, repository.playlistThumbs, _sortMode,
    ) { rows, thumbs, sort ->
        val byPlaylist = thumbs.groupBy({ it.playlistId }, { it.thumbnailUrl })
        val items = rows.map {
            PlaylistItem(it.playlist, it.songCount, byPlaylist[it.playlist.id].orEmpty().filterNotNull().take(4))
        }
        when (sort) {
            PlaylistSortMode.RECENT -> items.sortedWith(
                compareByDescending<PlaylistItem> { it.playlist.createdAt }.thenByDescending { it.playlist.id }
            )
            PlaylistSortMode.NAME -> items.sortedBy { it.playlist.name.lowercase() }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val favoriteCount: StateFlow<Int> = repository.favoriteCount
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    val favoriteSongs: StateFlow<List<Song>> = repository.favoriteSongs
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val playerState: StateFlow<PlaybackController.PlaybackState> = app.playbackController.state

    fun setFilter(filter: LibraryFilter) {
        _filter.value = filter
    }

    fun setSortMode(mode: PlaylistSortMode) {
        _sortMode.value = mode
    }

    /** Plays the playlist's downloaded songs in order from the first; nothing when it has none. */
    fun playPlaylist(playlistId: Long) {
        viewModelScope.launch {
            val songs = repository.playlistSongs(playlistId).first().filter { !it.isPending }
            if (songs.isNotEmpty()) app.playbackController.play(songs, 0)
        }
    }

    /** Plays the downloaded songs of [songs] from songs[index]; a pending song plays nothing. */
    fun play(songs: List<Song>, index: Int) {
        val target = songs.getOrNull(index) ?: return
        val playable = songs.filter { !it.isPending }
        val i = playable.indexOf(target)
        if (i >= 0) app.playbackController.play(playable, i)
    }

    fun togglePlayPause() = app.playbackController.togglePlayPause()

    /** Creates a playlist named [name] (trimmed); [onResult] gets false when that name is taken. */
    fun createPlaylist(name: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch { onResult(repository.createPlaylist(name.trim()) != null) }
    }

    fun deletePlaylist(playlist: Playlist) {
        viewModelScope.launch { repository.deletePlaylist(playlist) }
    }
}
