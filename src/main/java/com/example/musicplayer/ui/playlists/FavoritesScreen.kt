/*
 * Lists the favourite songs under a top bar with a back button, with the shared mini player as the
 * bottom bar. The songs and the playback state both come from PlaylistsViewModel. A tap hands the
 * whole list and the row index to the view model, which decides what actually plays.
 */
package com.example.musicplayer.ui.playlists

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.musicplayer.R
import com.example.musicplayer.ui.components.SongCard

/** The favourite songs; a tap plays the list from that song. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FavoritesScreen(onBack: () -> Unit, showPlayer: MutableState<Boolean>) {
    // No key or factory is given, so this is the PlaylistsViewModel of the current
    // ViewModelStoreOwner. The default factory can build it because it takes only the Application.
    val viewModel: PlaylistsViewModel = viewModel()
    // This starts as the stateIn initial empty list until the repository emits, so the empty
    // message can flash briefly on open.
    val songs = viewModel.favoriteSongs.collectAsState().value
    val player by viewModel.playerState.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.favorites_title)) },
                navigationIcon = { PlaylistsBackButton(onBack)() },
            )
        },
        bottomBar = { LibraryMiniPlayer(player, showPlayer, viewModel::togglePlayPause) },
    ) { padding ->
        if (songs.isEmpty()) {
            // The Scaffold padding is applied first to keep the message clear of the bars, then a
            // 24 dp inset is added.
            Text(stringResource(R.string.favorites_empty), Modifier.padding(padding).padding(24.dp))
        } else {
            LazyColumn(Modifier.fillMaxSize().padding(padding)) {
                // Rows are keyed by song id so they keep their identity when the list changes;
                // duplicate ids would make LazyColumn throw. play drops pending songs and finds
                // the tapped song again among the rest, so a tap on a pending row plays nothing.
                items(songs.size, key = { songs[it].id }) { i ->
                    SongCard(song = songs[i], onClick = { viewModel.play(songs, i) }, isDownloadPending = songs[i].isPending)
                }
            }
        }
    }
}
