/*
 * Click handler that stores the item's playlist in the shared playlistToDelete state, which marks
 * it without deleting anything.
 */
package com.example.musicplayer.ui.playlists

import androidx.compose.runtime.MutableState
import com.example.musicplayer.data.model.Playlist

private class DeletePlaylistAction(
    private val item: PlaylistItem,
    private val playlistToDelete: MutableState<Playlist?>,
) : () -> Unit {
    override fun invoke() {
        playlistToDelete.value = item.playlist
    }
}
