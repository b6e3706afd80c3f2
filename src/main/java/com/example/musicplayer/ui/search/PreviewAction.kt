/*
 * Draws a small play-or-pause icon button for previewing a result, and passes clicks unchanged to
 * the supplied callback. One flag picks the icon, the accessibility label and the tint together,
 * so they always agree. When it is set you get Pause, the stop label and primary tint; otherwise
 * you get PlayArrow, the preview label and onSurface.
 */
package com.example.musicplayer.ui.search

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.musicplayer.R

private class PreviewAction(private val onPreview: () -> Unit, private val isPreviewPlaying: Boolean) {
    @Composable operator fun invoke() {
        // The same callback runs whether or not the preview is playing, so the button itself never
        // chooses between starting and stopping.
        IconButton(
            onClick = onPreview,
            modifier = Modifier.size(28.dp),
        ) {
            Icon(
                imageVector = if (isPreviewPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                contentDescription = if (isPreviewPlaying) stringResource(R.string.search_preview_stop) else stringResource(R.string.search_preview),
                modifier = Modifier.size(16.dp),
                tint = if (isPreviewPlaying) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}
