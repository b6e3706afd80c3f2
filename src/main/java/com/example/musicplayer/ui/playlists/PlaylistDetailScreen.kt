/*
 * Shows one playlist's songs through a per-playlist PlaylistDetailViewModel, with a song detail
 * dialog and the shared mini player. Row keys, content types and row content are built by helpers
 * that get the song list, and the content helper also gets the view model and the collected state.
 * The dialog is driven by the view model's detailSong. This file also defines LibraryMiniPlayer,
 * which the favourites screen uses too.
 */
package com.example.musicplayer.ui.playlists

import android.app.Application
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.example.musicplayer.R
import com.example.musicplayer.player.PlaybackController
import com.example.musicplayer.ui.components.MiniPlayerBar

/** One playlist: its songs (a tap plays from there), the song detail dialog and the mini player. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlaylistDetailScreen(playlistId: Long, onBack: () -> Unit, showPlayer: MutableState<Boolean>) {
    val app = LocalContext.current.applicationContext as Application
    // The key carries the playlist id, so each playlist gets its own view model in the shared
    // store instead of reusing whichever was created first. The factory supplies the id, which the
    // default factory cannot.
    val viewModel: PlaylistDetailViewModel = viewModel(
        key = "playlist-$playlistId",
        factory = viewModelFactory { initializer { PlaylistDetailViewModel(app, playlistId) } },
    )
    val name by viewModel.playlistName.collectAsState()
    // The State holder is kept alongside its value because the row content helper receives it.
    val songsState = viewModel.songs.collectAsState()
    val songs = songsState.value
    val player by viewModel.playerState.collectAsState()
    val detail by viewModel.detailSong.collectAsState()
    // name.orEmpty() leaves the title blank until the playlist name is known.
    Scaffold(
        topBar = { TopAppBar(title = { Text(name.orEmpty()) }, navigationIcon = { PlaylistsBackButton(onBack)() }) },
        bottomBar = { LibraryMiniPlayer(player, showPlayer, viewModel::togglePlayPause) },
    ) { padding ->
        if (songs.isEmpty()) {
            Text(stringResource(R.string.playlist_songs_empty), Modifier.padding(padding).padding(24.dp))
        } else {
            LazyColumn(Modifier.fillMaxSize().padding(padding)) {
                items(
                    songs.size,
                    key = PlaylistDetailItemKey(songs) { _, s -> s.id },
                    contentType = PlaylistDetailItemType(songs),
                ) { PlaylistDetailItemContent(songs, viewModel, songsState)(this, it) }
            }
        }
    }
    // The dialog stays shown while the view model holds a detail song; both dismiss paths go
    // through dismissDetail.
    detail?.let { opened ->
        // The list's current row, so the favourite button follows a toggle.
        val song = songs.find { it.id == opened.id } ?: opened
        // If the song has left the list, the opened snapshot is shown instead, so the dialog keeps
        // its last known data.
        AlertDialog(
            onDismissRequest = viewModel::dismissDetail,
            title = { Text(song.title) },
            text = {
                Column {
                    Text(song.artist)
                    song.audioFormatLabel()?.let { Text(it) }
                }
            },
            confirmButton = {
                TextButton(onClick = { viewModel.toggleFavorite(song) }) {
                    // The label flips with song.isFavorite, which comes from the list row found
                    // above.
                    Text(stringResource(if (song.isFavorite) R.string.action_unfavorite else R.string.action_favorite))
                }
            },
            dismissButton = { TextButton(onClick = viewModel::dismissDetail) { Text(stringResource(R.string.action_ok)) } },
        )
    }
}

/** The mini player for [state] (a tap opens the player), or nothing while no song is loaded. */
@Composable
internal fun LibraryMiniPlayer(
    state: PlaybackController.PlaybackState,
    showPlayer: MutableState<Boolean>,
    onPlayPause: () -> Unit,
) {
    // Returning early draws nothing, so the Scaffold's bottom bar stays empty while no song is
    // loaded.
    val song = state.currentSong ?: return
    // For example, position 30000 of 120000 ms gives a progress of 0.25, and a duration of 0 gives
    // 0f instead of dividing by zero.
    MiniPlayerBar(
        song = song,
        isPlaying = state.isPlaying,
        progress = if (state.durationMs > 0) state.positionMs.toFloat() / state.durationMs else 0f,
        onClick = { showPlayer.value = true },
        onPlayPause = onPlayPause,
    )
}
