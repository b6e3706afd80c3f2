/*
 * Checks SongRepository against an in-memory Room database that starts empty for each test. The
 * tests cover playlist creation and ordering, the update of a song saved again under the same
 * YouTube URL, deletes that cascade to playlist rows and to the song's file, and the flows for
 * counts, thumbnails and favourites. Each test calls the suspend methods inside runBlocking and
 * reads a flow with first(), so it checks one snapshot of the current rows. close() shuts the
 * database after every test.
 */
package com.example.musicplayer.data

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.musicplayer.data.model.Song
import com.example.musicplayer.data.repository.SongRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

@RunWith(AndroidJUnit4::class)
class SongRepositoryTest {
    /**
     * allowMainThreadQueries lets the blocking calls made on the test thread reach Room. A fresh
     * database is built with each test instance.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), MusicDatabase::class.java)
        .allowMainThreadQueries().build()
    private val repo = SongRepository(db.musicDao())

    @After
    fun close() = db.close()

    /**
     * Every song shares artist "A" and 1000 ms. Only the title, URL, path and thumbnail vary, and
     * the path defaults to empty.
     */
    private fun song(title: String, url: String? = null, path: String = "", thumb: String? = null) =
        Song(title = title, artist = "A", durationMs = 1000, localPath = path, thumbnailUrl = thumb, youtubeUrl = url)

    @Test
    fun playlistsKeepOrderAndRefuseTwinsAndTakenNames() = runBlocking {
        // createPlaylist returns the new id, or null when the name is already taken, as the next
        // line checks.
        val p = repo.createPlaylist("Mix")!!
        assertNull(repo.createPlaylist("Mix"))
        val a = repo.saveSong(song("a"))
        val b = repo.saveSong(song("b"))
        // b is added before a, and playlistSongs returns them in that order rather than in save
        // order. A song that is already in the playlist makes addSongToPlaylist return false.
        assertTrue(repo.addSongToPlaylist(p, b))
        assertTrue(repo.addSongToPlaylist(p, a))
        assertFalse(repo.addSongToPlaylist(p, b))
        assertEquals(listOf("b", "a"), repo.playlistSongs(p).first().map { it.title })
        repo.removeSongFromPlaylist(p, b)
        assertEquals(listOf("a"), repo.playlistSongs(p).first().map { it.title })
    }

    @Test
    fun saveSongWithSameUrlUpdatesTheRowAndKeepsFavourite() = runBlocking {
        // The URL u1 identifies the row. Saving again under u1 returns the same id, replaces the
        // title and the path, and keeps the isFavorite flag that setFavorite set.
        val id = repo.saveSong(song("old", url = "u1"))
        repo.setFavorite(id, true)
        assertEquals(id, repo.saveSong(song("new", url = "u1", path = "/x.m4a")))
        val saved = repo.songs.first().single()
        assertEquals("new", saved.title)
        assertEquals("/x.m4a", saved.localPath)
        assertTrue(saved.isFavorite)
        assertEquals(id, repo.songByYoutubeUrl("u1")!!.id)
    }

    @Test
    fun deletesTakeOnlyWhatTheyOwn() = runBlocking {
        // The song needs a real file so that the test can check deleteSong removes it from disk.
        val file = File.createTempFile("song", ".m4a")
        val id = repo.saveSong(song("s", path = file.path))
        val p = repo.createPlaylist("P")!!
        val q = repo.createPlaylist("Q")!!
        repo.addSongToPlaylist(p, id)
        repo.addSongToPlaylist(q, id)
        // Deleting P removes only that playlist. The song and its place in Q stay, so exactly one
        // song remains.
        repo.deletePlaylist(repo.playlistByName("P")!!)
        assertNull(repo.playlist(p).first())
        assertEquals(1, repo.songs.first().size)
        // Deleting the song also empties Q and removes its file.
        repo.deleteSong(repo.songs.first().single())
        assertTrue(repo.songs.first().isEmpty())
        assertTrue(repo.playlistSongs(q).first().isEmpty())
        assertFalse(file.exists())
    }

    @Test
    fun countsAndThumbs() = runBlocking {
        val p = repo.createPlaylist("Full")!!
        val empty = repo.createPlaylist("Empty")!!
        val a = repo.saveSong(song("a", thumb = "ta"))
        val b = repo.saveSong(song("b", thumb = "tb"))
        repo.addSongToPlaylist(p, b)
        repo.addSongToPlaylist(p, a)
        repo.setFavorite(a, true)
        // The map also holds the empty playlist with a count of 0.
        val counts = repo.playlistsWithCount.first().associate { it.playlist.id to it.songCount }
        assertEquals(mapOf(p to 2, empty to 0), counts)
        // The thumbnails follow the order in which b and a were added to Full (tb, ta), not the
        // order in which they were saved.
        assertEquals(listOf("tb", "ta"), repo.playlistThumbs.first().map { it.thumbnailUrl })
        assertEquals(1, repo.favoriteCount.first())
        assertEquals(listOf("a"), repo.favoriteSongs.first().map { it.title })
    }
}
