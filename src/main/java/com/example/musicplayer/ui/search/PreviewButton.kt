/*
 * Draws a compact preview toggle that sends every tap to onPreview. While isPreviewPlaying is true
 * it shows a pause glyph with primary tint, and otherwise a play glyph with onSurface tint.
 */
package com.example.musicplayer.ui.search

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.musicplayer.R

@Composable
internal fun PreviewButton(
    onPreview: () -> Unit,
    isPreviewPlaying: Boolean
) {
    // The sizes match DownloadButton: a 28 dp button around a 16 dp icon, leaving 6 dp on each
    // side.
    IconButton(
        onClick = onPreview,
        modifier = Modifier.size(28.dp)
    ) {
        Icon(
            imageVector = if (isPreviewPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
            contentDescription = if (isPreviewPlaying) stringResource(R.string.search_preview_stop) else stringResource(R.string.search_preview),
            modifier = Modifier.size(16.dp),
            tint = if (isPreviewPlaying) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.onSurface
            }
        )
    }
}
