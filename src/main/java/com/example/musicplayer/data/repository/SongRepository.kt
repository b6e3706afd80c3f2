package com.example.musicplayer.data.repository

import com.example.musicplayer.data.MusicDao
import com.example.musicplayer.data.model.Playlist
import com.example.musicplayer.data.model.PlaylistThumb
import com.example.musicplayer.data.model.PlaylistWithCount
import com.example.musicplayer.data.model.Song
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import java.io.File

/** The library's songs and playlists; the one way the app reads and writes them. */
class SongRepository(private val dao: MusicDao) {
    /** All songs, newest first. */
    val songs: Flow<List<Song>> = dao.songs()
    val favoriteSongs: Flow<List<Song>> = dao.favoriteSongs()
    val favoriteCount: Flow<Int> = dao.favoriteCount()
    val playlistsWithCount: Flow<List<PlaylistWithCount>> = dao.playlistsWithCount()
    /** Thumbnails of each playlist's songs, in playlist then position order. */
    val playlistThumbs: Flow<List<PlaylistThumb>> = dao.playlistThumbs()

    fun playlist(playlistId: Long): Flow<Playlist?> = dao.playlist(playlistId)

    /** The playlist's songs in position order. */
    fun playlistSongs(playlistId: Long): Flow<List<Song>> = dao.playlistSongs(playlistId)

    /** Returns the new id, or null when the name is taken. */
    suspend fun createPlaylist(name: String): Long? =
        dao.insertPlaylist(Playlist(name = name)).takeIf { it != -1L }

    suspend fun playlistByName(name: String): Playlist? = dao.playlistByName(name)

    /** Deletes the playlist and its links; the songs stay. */
    suspend fun deletePlaylist(playlist: Playlist) {
        dao.deleteLinksOfPlaylist(playlist.id)
        dao.deletePlaylist(playlist.id)
    }

    /** Appends the song at the end; false when it is already in the playlist. */
    suspend fun addSongToPlaylist(playlistId: Long, songId: Long): Boolean =
        dao.appendToPlaylist(playlistId, songId) != -1L

    suspend fun removeSongFromPlaylist(playlistId: Long, songId: Long) = dao.removeFromPlaylist(playlistId, songId)

    suspend fun setFavorite(songId: Long, favorite: Boolean) = dao.setFavorite(songId, favorite)

    /** Deletes the song's playlist links, its row and its audio file. */
    suspend fun deleteSong(song: Song) {
        dao.deleteLinksOfSong(song.id)
        dao.deleteSong(song.id)
        if (song.localPath.isNotBlank()) withContext(Dispatchers.IO) { File(song.localPath).delete() }
    }

    /**
     * Inserts the song, or updates the row with the same youtubeUrl (keeping its id and isFavorite)
     * so that a download never makes a twin. Returns the row id.
     */
    suspend fun saveSong(song: Song): Long {
        val existing = song.youtubeUrl?.let { dao.songByYoutubeUrl(it) } ?: return dao.insertSong(song)
        dao.updateSong(song.copy(id = existing.id, isFavorite = existing.isFavorite))
        return existing.id
    }

    suspend fun songByYoutubeUrl(url: String): Song? = dao.songByYoutubeUrl(url)
}
