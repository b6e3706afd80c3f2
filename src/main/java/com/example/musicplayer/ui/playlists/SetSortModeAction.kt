/*
 * Forwards a chosen PlaylistSortMode straight to the view model's setSortMode.
 */
package com.example.musicplayer.ui.playlists

private class SetSortModeAction(
    private val viewModel: PlaylistsViewModel,
) : (PlaylistSortMode) -> Unit {
    override fun invoke(sortMode: PlaylistSortMode) {
        viewModel.setSortMode(sortMode)
    }
}
