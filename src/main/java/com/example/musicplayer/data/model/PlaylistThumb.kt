/*
 * Pairs a playlist id with a thumbnail URL that may be null.
 */
package com.example.musicplayer.data.model

data class PlaylistThumb(val playlistId: Long, val thumbnailUrl: String?)
