/*
 * Passes one ExoPlayer's events for a single search result's preview to the view model. Playing
 * changes and readiness refresh the preview state, reaching the end stops the preview, and an
 * error records an error state and releases the player.
 */
package com.example.musicplayer.ui.search

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.example.musicplayer.scraper.SearchResult

internal class PreviewListener(
    private val viewModel: SearchViewModel,
    private val player: ExoPlayer,
    private val result: SearchResult
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        viewModel.updatePreviewPlayingState(player, result)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> viewModel.updatePreviewPlayingState(player, result)
            Player.STATE_ENDED -> viewModel.stopPreview()
            else -> {}
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // The error state is set before the player is released, and it uses a fixed message when
        // the exception has none.
        viewModel._previewState.value = SearchViewModel.PreviewState.Error(
            error.message ?: "Error de reproducción"
        )
        viewModel.releasePlayer()
    }
}
