/*
 * Click handler that passes the item's playlist id to onOpenPlaylist, reading the id at click
 * time, not at construction.
 */
package com.example.musicplayer.ui.playlists

private class OpenPlaylistAction(
    private val onOpenPlaylist: (Long) -> Unit,
    private val item: PlaylistItem,
) : () -> Unit {
    override fun invoke() {
        onOpenPlaylist(item.playlist.id)
    }
}
