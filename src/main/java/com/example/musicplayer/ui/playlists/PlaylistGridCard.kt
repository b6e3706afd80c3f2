/*
 * Draws one playlist as a grid card. A square artwork area sits on top, then a row with the name
 * and song count, a play button and an overflow menu. The card click, play and delete are separate
 * callbacks, so the caller decides what each does. The only local state is whether the overflow
 * menu is open.
 */
package com.example.musicplayer.ui.playlists

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.musicplayer.R

/**
 * A playlist card: its thumbnails (one image below four, else a 2x2 mosaic; a placeholder when none), name,
 * song count, a play button and a menu holding the delete item.
 */
@Composable
fun PlaylistGridCard(
    name: String,
    songCount: Int,
    thumbs: List<String>,
    onClick: () -> Unit,
    onPlay: () -> Unit,
    onDelete: () -> Unit,
) {
    // The open flag survives recomposition only while the card stays in composition.
    val menuOpen = remember { mutableStateOf(false) }
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        // The surfaceVariant background fills the square behind the icon, and behind any image
        // that is still loading or failed.
        Box(
            Modifier.fillMaxWidth().aspectRatio(1f).background(MaterialTheme.colorScheme.surfaceVariant),
            contentAlignment = Alignment.Center,
        ) {
            when {
                thumbs.isEmpty() -> Icon(Icons.Filled.LibraryMusic, contentDescription = null, modifier = Modifier.size(48.dp))
                // With one to three thumbnails, only the first is shown, filling the whole square.
                thumbs.size < 4 -> Thumb(thumbs[0], Modifier.fillMaxSize())
                else -> Column {
                    // Here there are at least four thumbnails. chunked(2) makes rows of two, and
                    // equal weights split both the height and the width, so four images form a 2x2
                    // grid. Five would give rows of 2, 2 and 1, with the last image spanning its
                    // row; the library list is capped at four by PlaylistsViewModel.
                    thumbs.chunked(2).forEach { row ->
                        Row(Modifier.weight(1f)) { row.forEach { Thumb(it, Modifier.weight(1f).fillMaxSize()) } }
                    }
                }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f).padding(start = 12.dp)) {
                // One line with an ellipsis keeps long names from changing the card height, so
                // cards in a row stay even.
                Text(name, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(stringResource(R.string.playlist_song_count, songCount), style = MaterialTheme.typography.bodySmall)
            }
            // Play is its own touch target, so it starts playback without opening the playlist
            // through the card click.
            IconButton(onClick = onPlay) {
                Icon(Icons.Filled.PlayArrow, contentDescription = stringResource(R.string.action_play))
            }
            // The Box anchors the dropdown to the overflow button.
            Box {
                IconButton(onClick = { menuOpen.value = true }) {
                    Icon(Icons.Filled.MoreVert, contentDescription = "Options")
                }
                DropdownMenu(expanded = menuOpen.value, onDismissRequest = { menuOpen.value = false }) {
                    // The delete item is given onDelete, the open flag and this menu's scope.
                    DeletePlaylistMenuItem(onDelete, menuOpen)(this)
                }
            }
        }
    }
}

@Composable
private fun Thumb(url: String, modifier: Modifier) {
    // Crop fills each cell and cuts off the overflow, so images of any shape tile the square.
    AsyncImage(model = url, contentDescription = null, modifier = modifier, contentScale = ContentScale.Crop)
}
