/*
 * Links songs to playlists; the composite key stores each song at most once per playlist.
 */
package com.example.musicplayer.data.model

import androidx.room.Entity
import androidx.room.Index

@Entity(
    tableName = "playlist_songs",
    primaryKeys = ["playlistId", "songId"],
    indices = [Index("songId")]
)
data class PlaylistSong(
    val playlistId: Long,
    val songId: Long,
    val position: Int
)
