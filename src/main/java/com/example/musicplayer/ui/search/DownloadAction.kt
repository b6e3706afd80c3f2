/*
 * Draws a small download icon button that passes clicks straight to the supplied callback and
 * tints its icon by whether a download is in progress. Both values are fixed at construction, so a
 * change in downloading state needs a new instance.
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

private class DownloadAction(private val onDownload: () -> Unit, private val isDownloading: Boolean) {
    @Composable operator fun invoke() {
        IconButton(
            onClick = onDownload,
            modifier = Modifier.size(28.dp),
        ) {
            // The 16 dp icon sits inside a 28 dp button, and the tint is the theme's primary color
            // while downloading and onSurface otherwise.
            Icon(
                imageVector = Icons.Filled.FileDownload,
                contentDescription = stringResource(R.string.action_download),
                modifier = Modifier.size(16.dp),
                tint = if (isDownloading) MaterialTheme.colorScheme.primary
                       else           MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}
