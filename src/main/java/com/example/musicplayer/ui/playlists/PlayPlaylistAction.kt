/*
 * Click handler that asks the view model to play the item's playlist by its id.
 */
package com.example.musicplayer.ui.playlists

private class PlayPlaylistAction(
    private val viewModel: PlaylistsViewModel,
    private val item: PlaylistItem,
) : () -> Unit {
    override fun invoke() {
        viewModel.playPlaylist(item.playlist.id)
    }
}
