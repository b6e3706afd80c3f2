/*
 * Builds the Library tab in Compose: a two-column grid of playlists with an optional favorites
 * card, a filter and sort bar above it, and a mini player below it when a song is loaded.
 * PlaylistsScreen obtains PlaylistsViewModel, turns its flows into State with collectAsState, and
 * hands them to PlaylistsScreenContent. PlaylistsScreenContent returns a lambda that Scaffold
 * invokes with its inner padding. Two remembered states link the grid to the dialogs:
 * showCreateDialog opens the create dialog, and setting playlistToDelete from a card opens the
 * delete confirmation. Deletion happens only after that confirmation.
 */
package com.example.musicplayer.ui.playlists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.musicplayer.R
import com.example.musicplayer.data.model.Playlist
import com.example.musicplayer.player.PlaybackController
import com.example.musicplayer.ui.components.MiniPlayerBar

/**
 * Returns the Scaffold body instead of drawing it directly. The State parameters are read through
 * .value inside the returned lambda, so the reads happen when Scaffold runs the lambda.
 * playlistToDelete and showPlayer are MutableState because the cards and the mini player write
 * back into state owned by the caller.
 */
@Composable
private fun PlaylistsScreenContent(
    viewModel: PlaylistsViewModel,
    filter: State<LibraryFilter>,
    favoriteCount: State<Int>,
    onOpenFavorites: () -> Unit,
    playlists: State<List<PlaylistItem>>,
    onOpenPlaylist: (Long) -> Unit,
    sortMode: State<PlaylistSortMode>,
    playlistToDelete: MutableState<Playlist?>,
    playerState: State<PlaybackController.PlaybackState>,
    showPlayer: MutableState<Boolean>
): @Composable (PaddingValues) -> Unit = { innerPadding: PaddingValues ->
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Shows the current filter and sort and passes changes to the view model setters. The new
        // values come back through the collected filter and sortMode states, which recomposes this
        // bar and the grid.
        LibraryFilterBar(
            filter = filter.value,
            sort = sortMode.value,
            onFilter = viewModel::setFilter,
            onSort = viewModel::setSortMode
        )
        // weight(1f) gives the grid only the height the column has left, so the mini player below
        // is not pushed off screen.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The favorites card is added only under the ALL filter. Its String key cannot clash
            // with the Long playlist ids used as keys below.
            if (filter.value == LibraryFilter.ALL) {
                item(key = "favorites") {
                    FavoritesGridCard(
                        count = favoriteCount.value,
                        onClick = onOpenFavorites
                    )
                }
            }
            // Items are keyed by playlist id, so ids must be unique in the list, because a lazy
            // grid rejects duplicate keys. onDelete does not delete anything; it only stores the
            // playlist so that PlaylistsScreen shows its confirmation dialog.
            items(
                playlists.value,
                key = { it.playlist.id }
            ) { item ->
                PlaylistGridCard(
                    name = item.playlist.name,
                    songCount = item.songCount,
                    thumbs = item.thumbs,
                    onClick = { onOpenPlaylist(item.playlist.id) },
                    onPlay = { viewModel.playPlaylist(item.playlist.id) },
                    onDelete = { playlistToDelete.value = item.playlist }
                )
            }
            // The hint spans the whole row, which is both columns here. Under the ALL filter it
            // appears below the favorites card.
            if (playlists.value.isEmpty()) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    Text(
                        text = "Tap + to create a playlist.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.padding(24.dp)
                    )
                }
            }
        }
        // The mini player is composed only while currentSong is non-null. Tapping it sets
        // showPlayer, which belongs to the caller.
        playerState.value.currentSong?.let { song ->
            MiniPlayerBar(
                song = song,
                isPlaying = playerState.value.isPlaying,
                progress = if (playerState.value.durationMs > 0) {
                    // Progress is position divided by duration. For example, 30000 of 120000 ms
                    // gives 0.25. The durationMs > 0 check avoids dividing by zero and producing a
                    // NaN or infinite value.
                    playerState.value.positionMs.toFloat() / playerState.value.durationMs
                } else 0f,
                onClick = { showPlayer.value = true },
                onPlayPause = viewModel::togglePlayPause
            )
        }
    }
}

/**
 * The Library tab: the grid of PlaylistsScreenContent under a title bar with the + action, the create dialog
 * and the delete confirmation for playlistToDelete.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlaylistsScreen(onOpenPlaylist: (Long) -> Unit, onOpenFavorites: () -> Unit, showPlayer: MutableState<Boolean>) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recomposition
    // reuses the same view model.
    val viewModel: PlaylistsViewModel = viewModel()
    // Both flags are kept with remember only, so they do not survive a configuration change.
    val showCreateDialog = remember { mutableStateOf(false) }
    val playlistToDelete = remember { mutableStateOf<Playlist?>(null) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.library_title)) },
                actions = { CreatePlaylistButton(showCreateDialog)(this) },
            )
        },
    ) { padding ->
        PlaylistsScreenContent(
            viewModel = viewModel,
            filter = viewModel.filter.collectAsState(),
            favoriteCount = viewModel.favoriteCount.collectAsState(),
            onOpenFavorites = onOpenFavorites,
            playlists = viewModel.playlists.collectAsState(),
            onOpenPlaylist = onOpenPlaylist,
            sortMode = viewModel.sortMode.collectAsState(),
            playlistToDelete = playlistToDelete,
            playerState = viewModel.playerState.collectAsState(),
            showPlayer = showPlayer,
        )(padding)
    }
    // The dialog is in composition only while the flag is true. Because it leaves composition on
    // close, its remembered name and taken state start fresh each time it opens.
    if (showCreateDialog.value) CreatePlaylistDialog(viewModel) { showCreateDialog.value = false }
    // A non-null playlistToDelete drives the dialog. close resets it to null, which removes the
    // dialog.
    playlistToDelete.value?.let { playlist ->
        val close = { playlistToDelete.value = null }
        // Only the confirm button calls deletePlaylist, and it closes the dialog afterwards.
        // Dismissing or cancelling only clears the selection.
        AlertDialog(
            onDismissRequest = close,
            title = { Text(stringResource(R.string.playlist_delete_confirm_title)) },
            text = { Text(stringResource(R.string.playlist_delete_confirm_message, playlist.name)) },
            confirmButton = {
                TextButton(onClick = { viewModel.deletePlaylist(playlist); close() }) {
                    Text(stringResource(R.string.action_delete))
                }
            },
            dismissButton = { TextButton(onClick = close) { Text(stringResource(R.string.action_cancel)) } },
        )
    }
}

/** Asks a name; OK is disabled while it is blank, and a taken name keeps the dialog open and says so. */
@Composable
private fun CreatePlaylistDialog(viewModel: PlaylistsViewModel, onClose: () -> Unit) {
    // The text typed so far; the OK button is enabled only while it is not blank.
    var name by remember { mutableStateOf("") }
    // Set when createPlaylist reports failure; it shows the error line under the field.
    var taken by remember { mutableStateOf(false) }
    // OK passes name to createPlaylist along with a callback. If created is true the dialog
    // closes; if it is false, taken becomes true and the dialog stays open.
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text(stringResource(R.string.playlist_create)) },
        text = {
            Column {
                // Every edit clears taken, so the error disappears as soon as the user changes the
                // name.
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it; taken = false },
                    label = { Text(stringResource(R.string.playlist_name_label)) },
                    singleLine = true,
                )
                if (taken) {
                    Text("A playlist with that name already exists", color = MaterialTheme.colorScheme.error)
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = { viewModel.createPlaylist(name) { created -> taken = !created; if (created) onClose() } },
                enabled = name.isNotBlank(),
            ) { Text(stringResource(R.string.action_ok)) }
        },
        dismissButton = { TextButton(onClick = onClose) { Text(stringResource(R.string.action_cancel)) } },
    )
}
