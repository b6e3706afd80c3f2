/*
 * Drives MainActivity's Library tab through the Compose test APIs. The tests create, refuse, sort
 * and delete playlists, open a playlist, mark a favourite from the details dialog, and start
 * playback from a card, from a row and from Favorites. Every wait runs inside
 * composeRule.waitUntil and idles the main looper first, so coroutine-driven UI updates land
 * before each check.
 */
package com.example.musicplayer.ui.playlists

import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.example.musicplayer.MainActivity
import com.example.musicplayer.MusicPlayerApplication
import com.example.musicplayer.TestSite
import com.example.musicplayer.data.model.Song
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Library tab from MainActivity: playlists, playlist detail and favourites. */
@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    /**
     * Order 0 makes this rule wrap the compose rule, so it runs before the activity starts and
     * finishes after it closes.
     */
    @get:Rule(order = 0) val freshApp = TestSite.FreshApp()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each read returns the application object of the running test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MusicPlayerApplication>()

    /**
     * Waits up to five seconds. Each poll idles the main looper before testing the condition.
     */
    private fun waitTrue(condition: () -> Boolean) = composeRule.waitUntil(5_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /**
     * With present = false, it waits until no node matches.
     */
    private fun waitFor(matcher: SemanticsMatcher, present: Boolean = true) =
        waitTrue { composeRule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() == present }

    private fun click(matcher: SemanticsMatcher) = composeRule.onNode(matcher).performClick()

    private fun text(text: String) = composeRule.onNodeWithText(text)

    /**
     * The left edge of the node with this text. Comparing two of them tells which item sits
     * further left.
     */
    private fun x(name: String) = text(name).fetchSemanticsNode().positionInRoot.x

    /** Opens the create dialog (OK is disabled while the name is blank), types [name] and confirms. */
    private fun create(name: String) {
        composeRule.onNodeWithContentDescription("New playlist").performClick()
        text("OK").assertIsNotEnabled()
        composeRule.onNode(hasSetTextAction()).performTextInput(name)
        text("OK").performClick()
    }


    @Test
    fun createFilterSortAndDeletePlaylists() {
        click(hasText("Library") and hasClickAction())
        create("Alpha")
        // Waiting for the text field to vanish means the dialog closed and the playlist was
        // created.
        waitFor(hasSetTextAction(), present = false)
        create("Zeta")
        waitFor(hasSetTextAction(), present = false)
        waitFor(hasText("Zeta"))
        // A taken name is refused and the dialog stays.
        create("Alpha")
        waitFor(hasText("A playlist with that name already exists"))
        composeRule.onNode(hasSetTextAction()).assertExists()
        text("Cancel").performClick()

        // Favorites shows under the default filter. Picking the Playlists filter hides it.
        text("Favorites").assertExists()
        text("Playlists").performClick()
        waitFor(hasText("Favorites"), present = false)
        waitTrue { x("Zeta") < x("Alpha") } // RECENT: newest first
        text("Sort").performClick()
        text("Name").performClick()
        waitTrue { x("Alpha") < x("Zeta") }

        // Opens the Options menu on Zeta's card. The first Delete opens the confirm dialog titled
        // "Delete playlist", and the second Delete confirms.
        click(hasContentDescription("Options") and hasAnyAncestor(hasText("Zeta")))
        text("Delete").performClick()
        text("Delete playlist").assertExists()
        text("Delete").performClick()
        waitFor(hasText("Zeta"), present = false)
        text("Alpha").assertExists()
    }

    @Test
    fun playlistPlaysFromItsCardAndSongsAndFavouriteShowsInFavourites() {
        // The songs and the playlist are written straight to the repository before the tab opens.
        // a and b hold the saved ids.
        val (a, b) = runBlocking {
            val ids = listOf(app.repository.saveSong(TestSite.wavSong(app, "Song A")), app.repository.saveSong(TestSite.wavSong(app, "Song B")))
            val mix = app.repository.createPlaylist("Mix")!!
            ids.forEach { app.repository.addSongToPlaylist(mix, it) }
            ids
        }
        click(hasText("Library") and hasClickAction())
        // The card counts 2 songs, since both ids were added.
        waitFor(hasText("Mix") and hasText("2 songs"))
        text("Mix").performClick()
        waitFor(hasText("Song B") and hasClickAction())

        // More on Song B's row leads to Details. That dialog names the WAV format and holds the
        // favourite toggle.
        click(hasContentDescription("More") and hasAnyAncestor(hasText("Song B")))
        text("Details").performClick()
        composeRule.onNodeWithText("WAV", substring = true).assertExists()
        text("Add to favorites").performClick()
        // The toggle's label flips once the favourite is saved.
        waitFor(hasText("Remove from favorites"))
        text("OK").performClick()

        click(hasText("Song B") and hasClickAction())
        waitTrue { app.playbackController.state.value.currentSong?.id == b }

        // Back on the Library tab, the Favorites card now counts the one song marked in the
        // dialog.
        composeRule.onNodeWithContentDescription("Back").performClick()
        waitFor(hasText("Favorites") and hasText("1 songs"))
        // Play on the Mix card starts with the playlist's first song, a.
        click(hasContentDescription("Play") and hasAnyAncestor(hasText("Mix")))
        waitTrue { app.playbackController.state.value.currentSong?.id == a }
        text("Favorites").performClick()
        // Favorites lists Song B, and tapping it plays b.
        waitFor(hasText("Song B") and hasClickAction())
        click(hasText("Song B") and hasClickAction())
        waitTrue { app.playbackController.state.value.currentSong?.id == b }
    }
}
