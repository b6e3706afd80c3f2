/*
 * Click handler that calls the view model's togglePlayPause with no arguments.
 */
package com.example.musicplayer.ui.playlists

private class TogglePlayPauseAction(
    private val viewModel: PlaylistsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.togglePlayPause()
    }
}
