/*
 * Shows the library's songs in a lazy list above the mini player, and hosts two dialogs driven by
 * two remembered slots. SongItemContent receives both slots and fills one with a song to open its
 * dialog. Each dialog closes by setting its slot back to null. The list, playlists and player
 * state are collected here from SongsViewModel, and showPlayer is passed through unchanged to
 * LibraryMiniPlayer.
 */
package com.example.musicplayer.ui.songs

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.musicplayer.R
import com.example.musicplayer.data.model.PlaylistWithCount
import com.example.musicplayer.data.model.Song
import com.example.musicplayer.ui.playlists.LibraryMiniPlayer

/** The Songs tab: every song, its delete and add-to-playlist dialogs, and the mini player. */
@Composable
fun SongsScreen(showPlayer: MutableState<Boolean>) {
    val viewModel: SongsViewModel = viewModel()
    val songs by viewModel.songs.collectAsState()
    val playlists by viewModel.playlists.collectAsState()
    val playerState by viewModel.playerState.collectAsState()
    // These two slots are the only link between the rows and the dialogs. Because they are
    // remembered but not saved, an open dialog is dropped on a configuration change.
    val songToDelete = remember { mutableStateOf<Song?>(null) }
    val songForPlaylist = remember { mutableStateOf<Song?>(null) }

    Column(Modifier.fillMaxSize()) {
        Text(stringResource(R.string.songs_title), Modifier.padding(16.dp), style = MaterialTheme.typography.headlineSmall)
        // The local copy gives the if and the item lambdas one fixed list for this composition.
        val list = songs
        if (list.isEmpty()) {
            // The flow starts as emptyList in SongsViewModel, so this message also shows until the
            // repository's first emission.
            Text(stringResource(R.string.songs_empty), Modifier.weight(1f).padding(16.dp))
        } else {
            // Keying rows by song id keeps each row's state with its song when songs are added or
            // deleted.
            LazyColumn(Modifier.weight(1f)) {
                // SongItemContent is called inside the lambda: handed over as the lambda it fails with AbstractMethodError.
                items(list.size, key = { list[it].id }) { SongItemContent(list, viewModel, songToDelete, songForPlaylist)(this, it) }
            }
        }
        LibraryMiniPlayer(playerState, showPlayer, viewModel::togglePlayPause)
    }

    songToDelete.value?.let { song ->
        val close = { songToDelete.value = null }
        // Only the confirm button deletes; dismissing or cancelling just clears the slot. The
        // dialog closes right after deleteSong starts, because the delete runs in the view model's
        // coroutine.
        AlertDialog(
            onDismissRequest = close,
            title = { Text(stringResource(R.string.delete_song_title)) },
            text = { Text(stringResource(R.string.delete_song_message, song.title)) },
            confirmButton = {
                TextButton(onClick = { viewModel.deleteSong(song); close() }) { Text(stringResource(R.string.action_delete)) }
            },
            dismissButton = { TextButton(onClick = close) { Text(stringResource(R.string.action_cancel)) } },
        )
    }

    // The dialog gets the current playlists on each recomposition, and its close lambda clears the
    // slot.
    songForPlaylist.value?.let { song -> AddToPlaylistDialog(song, playlists, viewModel) { songForPlaylist.value = null } }
}

/** Adds [song] to one of [playlists] or to a new one named here; a toast tells added or already in. */
@Composable
private fun AddToPlaylistDialog(song: Song, playlists: List<PlaylistWithCount>, viewModel: SongsViewModel, close: () -> Unit) {
    // The context is captured for the toast, which may appear after the dialog has closed, because
    // the result arrives from a coroutine.
    val context = LocalContext.current
    var name by remember { mutableStateOf("") }
    // tell is curried: given a playlist name, it returns the callback the view model calls. For
    // example, tell("Road Trip")(false) shows playlist_already_in with "Road Trip".
    val tell = { playlistName: String ->
        { added: Boolean ->
            val text = context.getString(if (added) R.string.playlist_added else R.string.playlist_already_in, playlistName)
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }
    AlertDialog(
        onDismissRequest = close,
        title = { Text(stringResource(R.string.playlist_add)) },
        text = {
            Column {
                Text(stringResource(R.string.playlist_existing), style = MaterialTheme.typography.labelLarge)
                // The list of existing playlists is capped at 240dp and scrolls inside the dialog.
                Column(Modifier.heightIn(max = 240.dp).verticalScroll(rememberScrollState())) {
                    playlists.forEach { p ->
                        Text(p.playlist.name, Modifier.fillMaxWidth().clickable {
                            // The dialog closes before the result comes back; the toast follows
                            // later from the view model's coroutine.
                            viewModel.addToPlaylist(song, p.playlist.id, tell(p.playlist.name))
                            close()
                        }.padding(vertical = 12.dp))
                    }
                }
                // The confirm button below is enabled only when this text is not blank, and it
                // uses the trimmed name, so "  Chill " becomes "Chill".
                OutlinedTextField(name, { name = it }, label = { Text(stringResource(R.string.playlist_new)) }, singleLine = true)
            }
        },
        confirmButton = {
            TextButton(enabled = name.isNotBlank(), onClick = {
                val newName = name.trim()
                viewModel.addToNewPlaylist(song, newName, tell(newName))
                close()
            }) { Text(stringResource(R.string.playlist_add_new_and_add)) }
        },
        dismissButton = { TextButton(onClick = close) { Text(stringResource(R.string.action_cancel)) } },
    )
}
