/*
 * Shows a pause glyph while a preview is playing and a play glyph otherwise, with a matching pause
 * or play description.
 */
package com.example.musicplayer.ui.search

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.musicplayer.R

@Composable
internal fun PreviewBottomBarIcon(previewState: SearchViewModel.PreviewState.Playing) {
    Icon(
        imageVector = if (previewState.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
        contentDescription = if (previewState.isPlaying) stringResource(R.string.action_pause) else stringResource(R.string.action_play)
    )
}
