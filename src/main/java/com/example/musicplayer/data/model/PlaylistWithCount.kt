/*
 * Room query row holding a playlist's embedded columns plus a song_count column.
 */
package com.example.musicplayer.data.model

import androidx.room.ColumnInfo
import androidx.room.Embedded

data class PlaylistWithCount(
    @Embedded val playlist: Playlist,
    @ColumnInfo(name = "song_count") val songCount: Int,
)
