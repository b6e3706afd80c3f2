/*
 * Connects preview playback to the bottom bar by reading the held preview state and routing
 * play/pause, seek and close actions to the view model.
 */
package com.example.musicplayer.ui.search

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class PreviewBottomBarContent(
    private val viewModel: SearchViewModel,
    private val previewState: State<SearchViewModel.PreviewState?>,
) {

    @Composable
    fun Content(
        animatedVisibilityScope: AnimatedVisibilityScope,
    ) {
        // Reading value during composition makes this recompose whenever the preview, which may be
        // null, changes.
        val state = previewState.value
        PreviewBottomBar(
            state = state,
            onPlayPause = { viewModel.togglePreviewPlayPause() },
            onSeek = { viewModel.seekPreview(it) },
            onClose = { viewModel.stopPreview() },
        )
    }
}
