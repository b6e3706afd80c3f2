/*
 * Draws a compact download icon button that sends every tap to onDownload and tints its glyph
 * primary while isDownloading is true, onSurface otherwise.
 */
package com.example.musicplayer.ui.search

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.musicplayer.R

@Composable
internal fun DownloadButton(
    onDownload: () -> Unit,
    isDownloading: Boolean
) {
    // The button is 28 dp and the icon inside is 16 dp, which leaves 6 dp of padding on each side,
    // since (28 - 16) / 2 = 6.
    IconButton(
        onClick = onDownload,
        modifier = Modifier.size(28.dp)
    ) {
        Icon(
            imageVector = Icons.Filled.FileDownload,
            contentDescription = stringResource(R.string.action_download),
            modifier = Modifier.size(16.dp),
            tint = if (isDownloading) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.onSurface
            }
        )
    }
}
