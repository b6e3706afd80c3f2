/*
 * Draws the search preview strip from a PreviewState. It shows a loading line while extracting,
 * the error message on failure, and the title, a seek slider and a play/pause button while
 * playing. The bar holds no state: taps and seeks go out through the callbacks, and the close
 * button appears in every state that is drawn.
 */
package com.example.musicplayer.ui.search

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.example.musicplayer.R

/**
 * The preview bar under the search results. Idle or null draws nothing; while playing the slider
 * shows the position and seeks with [onSeek] (milliseconds).
 */
@Composable
fun PreviewBottomBar(
    state: SearchViewModel.PreviewState?,
    onPlayPause: () -> Unit,
    onSeek: (Long) -> Unit,
    onClose: () -> Unit,
) {
    // Returning early means the bar takes no room in the layout while no preview is active.
    if (state == null || state is SearchViewModel.PreviewState.Idle) return
    Surface(tonalElevation = 3.dp, modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.padding(horizontal = 12.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // Idle never reaches this when because of the early return; the else branch draws
                // nothing for any other state.
                when (state) {
                    is SearchViewModel.PreviewState.Extracting -> Text(stringResource(R.string.search_preview_loading))
                    is SearchViewModel.PreviewState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error, maxLines = 2)
                    is SearchViewModel.PreviewState.Playing -> {
                        // The title is clipped to one line so the slider stays in place. The
                        // slider value is position over duration, clamped to 0..1 in case the
                        // position runs past the duration. Dragging to 0.5 of a 200000 ms track
                        // calls onSeek(100000).
                        Text(state.result.title, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        // An unknown duration (0) leaves the slider at its start.
                        Slider(
                            value = if (state.durationMs > 0) (state.positionMs.toFloat() / state.durationMs).coerceIn(0f, 1f) else 0f,
                            onValueChange = { onSeek((it * state.durationMs).toLong()) },
                        )
                    }
                    else -> {}
                }
            }
            // Play/pause shows only in the Playing state, and its icon is picked from that state.
            if (state is SearchViewModel.PreviewState.Playing) {
                IconButton(onClick = onPlayPause) { PreviewBottomBarIcon(state) }
            }
            // Close is also offered while extracting or after an error, so a slow or failed
            // preview can still be dismissed.
            IconButton(onClick = onClose) {
                Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.search_preview_stop))
            }
        }
    }
}
