package com.example.musicplayer.data

import androidx.room.Database
import androidx.room.RoomDatabase
import com.example.musicplayer.data.model.Playlist
import com.example.musicplayer.data.model.PlaylistSong
import com.example.musicplayer.data.model.Song

/** The library: songs, playlists and the playlist_songs links between them. */
@Database(entities = [Song::class, Playlist::class, PlaylistSong::class], version = 1, exportSchema = false)
abstract class MusicDatabase : RoomDatabase() {
    abstract fun musicDao(): MusicDao
}
