/*
 * Drives MainActivity's Songs tab with songs saved straight into the repository. The tests cover
 * tap to play, delete through the row menu and its confirm dialog, and adding one song to a
 * playlist twice. addSong writes a WAV file through TestSite and saves the row. openSongs waits
 * until every given title is composed. menu finds the More button under a given title's row.
 * Toasts are read from Robolectric's ShadowToast, and each wait idles the main looper between
 * checks.
 */
package com.example.musicplayer.ui.songs

import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.musicplayer.MainActivity
import com.example.musicplayer.MusicPlayerApplication
import com.example.musicplayer.TestSite
import com.example.musicplayer.data.model.Song
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(AndroidJUnit4::class)
class SongsScreenTest {
    @get:Rule(order = 0) val freshApp = TestSite.FreshApp()

    @get:Rule(order = 1) val composeRule = createAndroidComposeRule<MainActivity>()

    private val app get() = composeRule.activity.application as MusicPlayerApplication

    /** Saves a song whose audio is a real WAV file, so it is not pending. */
    private fun addSong(title: String): Song {
        val song = TestSite.wavSong(app, title)
        // The copy carries the id that saveSong returned, so it can be compared with the id in the
        // playback state.
        return song.copy(id = runBlocking { app.repository.saveSong(song) })
    }

    private fun waitFor(condition: () -> Boolean) = composeRule.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /** Text of the latest toast, null before the first one. */
    private fun toast() = ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() }

    private fun shown(text: String) = composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun openSongs(vararg titles: String) {
        composeRule.onNode(hasText("Songs") and hasClickAction()).performClick()
        // Every title must be composed before any row is clicked.
        waitFor { titles.all(::shown) }
    }

    /** Opens the overflow menu of the row showing [title] and picks [item]. */
    private fun menu(title: String, item: String) {
        // hasAnyAncestor limits the match to the More button inside the row with that title.
        composeRule.onNode(hasContentDescription("More") and hasAnyAncestor(hasText(title))).performClick()
        composeRule.onNodeWithText(item).performClick()
    }

    @Test
    fun tapPlaysAndMenuDeletesWithItsFile() {
        val alpha = addSong("Alpha Song")
        val beta = addSong("Beta Song")
        openSongs("Alpha Song", "Beta Song")

        composeRule.onNodeWithText("Alpha Song").performClick()
        waitFor { app.playbackController.state.value.currentSong?.id == alpha.id }

        menu("Beta Song", "Delete")
        composeRule.onNodeWithText("Delete").performClick() // the confirm dialog's button
        // Both the row and the file must go. The next line checks alpha's file, to show that only
        // the deleted song lost its file.
        waitFor { !shown("Beta Song") && !File(beta.localPath).exists() }
        assertTrue(File(alpha.localPath).exists())
    }

    @Test
    fun addingTwiceToAPlaylistSaysAlreadyIn() {
        val song = addSong("Gamma Song")
        openSongs("Gamma Song")

        menu("Gamma Song", "Add to playlist")
        // No playlist exists yet, so the name typed here creates Mix, and "Create and add" puts
        // the song in it.
        composeRule.onNode(hasSetTextAction()).performTextInput("Mix")
        composeRule.onNodeWithText("Create and add").performClick()
        waitFor { toast() == "Added to Mix" }

        // Mix is listed this time. Picking it again shows "Already in Mix".
        menu("Gamma Song", "Add to playlist")
        waitFor { shown("Mix") }
        composeRule.onNodeWithText("Mix").performClick()
        waitFor { toast() == "Already in Mix" }

        val ids = runBlocking {
            val mix = app.repository.playlistByName("Mix")!!
            app.repository.playlistSongs(mix.id).first().map { it.id }
        }
        // The playlist still holds the song only once.
        assertEquals(listOf(song.id), ids)
    }
}
