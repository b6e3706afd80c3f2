package com.example.musicplayer.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.musicplayer.data.model.Playlist
import com.example.musicplayer.data.model.PlaylistThumb
import com.example.musicplayer.data.model.PlaylistWithCount
import com.example.musicplayer.data.model.Song
import kotlinx.coroutines.flow.Flow

/** Queries behind [com.example.musicplayer.data.repository.SongRepository]. */
@Dao
interface MusicDao {
    @Query("SELECT * FROM songs ORDER BY id DESC")
    fun songs(): Flow<List<Song>>

    @Query("SELECT * FROM songs WHERE isFavorite = 1 ORDER BY title")
    fun favoriteSongs(): Flow<List<Song>>

    @Query("SELECT COUNT(*) FROM songs WHERE isFavorite = 1")
    fun favoriteCount(): Flow<Int>

    @Query(
        "SELECT p.*, COUNT(ps.songId) AS song_count FROM playlists p " +
            "LEFT JOIN playlist_songs ps ON ps.playlistId = p.id GROUP BY p.id ORDER BY p.createdAt DESC, p.id DESC"
    )
    fun playlistsWithCount(): Flow<List<PlaylistWithCount>>

    @Query(
        "SELECT ps.playlistId AS playlistId, s.thumbnailUrl AS thumbnailUrl FROM playlist_songs ps " +
            "JOIN songs s ON s.id = ps.songId ORDER BY ps.playlistId, ps.position"
    )
    fun playlistThumbs(): Flow<List<PlaylistThumb>>

    @Query("SELECT * FROM playlists WHERE id = :playlistId")
    fun playlist(playlistId: Long): Flow<Playlist?>

    @Query(
        "SELECT s.* FROM songs s JOIN playlist_songs ps ON ps.songId = s.id " +
            "WHERE ps.playlistId = :playlistId ORDER BY ps.position"
    )
    fun playlistSongs(playlistId: Long): Flow<List<Song>>

    /** Returns -1 when the name is taken (unique index). */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertPlaylist(playlist: Playlist): Long

    @Query("SELECT * FROM playlists WHERE name = :name LIMIT 1")
    suspend fun playlistByName(name: String): Playlist?

    @Query("DELETE FROM playlists WHERE id = :playlistId")
    suspend fun deletePlaylist(playlistId: Long)

    @Query("DELETE FROM playlist_songs WHERE playlistId = :playlistId")
    suspend fun deleteLinksOfPlaylist(playlistId: Long)

    /** Appends after the playlist's last position in one statement; returns -1 when the song is already in. */
    @Query(
        "INSERT OR IGNORE INTO playlist_songs (playlistId, songId, position) " +
            "SELECT :playlistId, :songId, COALESCE(MAX(position), -1) + 1 FROM playlist_songs WHERE playlistId = :playlistId"
    )
    suspend fun appendToPlaylist(playlistId: Long, songId: Long): Long

    @Query("DELETE FROM playlist_songs WHERE playlistId = :playlistId AND songId = :songId")
    suspend fun removeFromPlaylist(playlistId: Long, songId: Long)

    @Query("DELETE FROM playlist_songs WHERE songId = :songId")
    suspend fun deleteLinksOfSong(songId: Long)

    @Query("UPDATE songs SET isFavorite = :favorite WHERE id = :songId")
    suspend fun setFavorite(songId: Long, favorite: Boolean)

    @Query("DELETE FROM songs WHERE id = :songId")
    suspend fun deleteSong(songId: Long)

    @Insert
    suspend fun insertSong(song: Song): Long

    @Update
    suspend fun updateSong(song: Song)

    @Query("SELECT * FROM songs WHERE youtubeUrl = :url LIMIT 1")
    suspend fun songByYoutubeUrl(url: String): Song?
}
