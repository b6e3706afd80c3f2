/*
 * Forwards a chosen LibraryFilter straight to the view model's setFilter.
 */
package com.example.musicplayer.ui.playlists

private class SetFilterAction(
    private val viewModel: PlaylistsViewModel,
) : (LibraryFilter) -> Unit {
    override fun invoke(filter: LibraryFilter) {
        viewModel.setFilter(filter)
    }
}
