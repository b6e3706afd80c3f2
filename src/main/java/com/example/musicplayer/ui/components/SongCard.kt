package com.example.musicplayer.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.musicplayer.R
import com.example.musicplayer.data.model.Song

/**
 * One song row: thumbnail, title, artist and duration; a tap calls [onPlay] (which defaults to [onClick], so both
 * call forms work). The overflow menu lists only the actions whose callbacks are given. Dimmed while
 * [isPendingDelete]; says song_pending while [isDownloadPending].
 */
@Composable
fun SongCard(
    song: Song,
    onClick: () -> Unit = {},
    onPlay: () -> Unit = onClick,
    onPlayNext: (() -> Unit)? = null,
    onAddToPlaylist: (() -> Unit)? = null,
    onOpenDetail: (() -> Unit)? = null,
    onDelete: (() -> Unit)? = null,
    isPendingDelete: Boolean = false,
    isDownloadPending: Boolean = false,
) {
    var menuOpen by remember { mutableStateOf(false) }
    Card(
        onClick = onPlay,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp)
            .alpha(if (isPendingDelete) 0.4f else 1f),
    ) {
        Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            val thumb = Modifier.size(48.dp)
            if (song.thumbnailUrl != null) {
                AsyncImage(model = song.thumbnailUrl, contentDescription = null, modifier = thumb, contentScale = ContentScale.Crop)
            } else {
                Icon(Icons.Filled.MusicNote, null, thumb)
            }
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(song.title, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(song.artist, style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                val seconds = song.durationMs / 1000
                Text("%d:%02d".format(seconds / 60, seconds % 60), style = MaterialTheme.typography.bodySmall)
                if (isDownloadPending) {
                    Text(stringResource(R.string.song_pending), style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.primary)
                }
            }
            Box {
                IconButton(onClick = { menuOpen = true }) { Icon(Icons.Filled.MoreVert, "More") }
                DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                    listOfNotNull(
                        onPlayNext?.let { "Play next" to it },
                        onAddToPlaylist?.let { stringResource(R.string.playlist_add) to it },
                        onOpenDetail?.let { "Details" to it },
                        onDelete?.let { stringResource(R.string.action_delete) to it },
                    ).forEach { (label, action) ->
                        DropdownMenuItem(text = { Text(label) }, onClick = { menuOpen = false; action() })
                    }
                }
            }
        }
    }
}
