package com.example.musicplayer.ui.playlists

import com.example.musicplayer.data.model.Playlist

/**
 * A playlist with its song count and thumbnails.
 */
data class PlaylistItem(
    val playlist: Playlist,
    val songCount: Int,
    val thumbs: List<String>
)
