/*
 * Drives MainActivity's Search tab against TestSite on a tall 360×1200 dp screen. The tests cover
 * onboarding with artist picks, text search, blank and unmatched queries, preview playback, queued
 * downloads, and pasted video and playlist links. Each test goes through onboard() first, which
 * saves the picked artist in settings and leaves the feed on screen. Each poll in waitFor sleeps
 * for real, idles the looper and calls TestSite.reportNetwork, so the network, the player and
 * Compose all move forward.
 */
package com.example.musicplayer.ui.search

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.musicplayer.MainActivity
import com.example.musicplayer.MusicPlayerApplication
import com.example.musicplayer.TestSite
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Search tab from MainActivity on the site stand-in; the tall screen keeps the whole feed composed. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h1200dp")
class SearchScreenTest {
    /**
     * Order 0 makes this rule wrap the activity rule, so it acts before MainActivity is launched.
     */
    @get:Rule(order = 0) val freshApp = TestSite.FreshApp()

    @get:Rule(order = 1) val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Read through the launched activity, so it is only valid once the compose rule has started
     * it.
     */
    private val app get() = composeRule.activity.application as MusicPlayerApplication

    private fun shown(text: String) = composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Waits up to 10 s, idling the main looper in 10 ms steps so that searches and the player move on. */
    private fun waitFor(condition: () -> Boolean) = composeRule.waitUntil(timeoutMillis = 10_000) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        TestSite.reportNetwork(app)
        condition()
    }

    private fun search(text: String) {
        // Replacing the text clears whatever the field held, and the IME action then submits the
        // query.
        composeRule.onNode(hasSetTextAction()).performTextReplacement(text)
        composeRule.onNode(hasSetTextAction()).performImeAction()
    }

    /** Continue is refused with no artist; with The Weeknd picked it leads to the feed. */
    private fun onboard() {
        // The artist list comes from the site, so the test waits for it before pressing Continue.
        waitFor { shown("The Weeknd") }
        // Continue with no artist picked must keep the picker on screen and leave the completed
        // flag false.
        composeRule.onNodeWithText("Continue").performClick()
        composeRule.waitForIdle()
        assertTrue(shown("Pick your favorite artists"))
        assertFalse(runBlocking { app.settings.searchOnboardingCompleted.first() })
        composeRule.onNodeWithText("The Weeknd").performClick()
        // The counter confirms that the single tap selected one artist.
        composeRule.onNodeWithText("1 selected").assertExists()
        composeRule.onNodeWithText("Continue").performClick()
        // Both a song and the feed's section header must show before onboarding counts as done.
        waitFor { shown("Blinding Lights") && shown("Descubrir nuevos artistas") }
    }

    @Test
    fun onboardingSavesArtistsAndSearchFindsSongs() {
        onboard()
        runBlocking {
            assertTrue(app.settings.searchOnboardingCompleted.first())
            assertEquals(setOf("The Weeknd"), app.settings.selectedArtists.first())
        }
        search("Shape")
        waitFor { shown("Shape of You") }
        // A blank query is ignored: the previous results stay and no "Searching…" indicator shows.
        search("   ")
        composeRule.waitForIdle()
        assertTrue(shown("Shape of You"))
        assertFalse(shown("Searching…"))
        search("Nothingmatches")
        waitFor { shown("No results for \"Nothingmatches\"") }
    }

    @Test
    fun previewPlaysAndDownloadIsQueued() {
        onboard()
        search("Dua Lipa")
        waitFor { shown("Levitating") }
        composeRule.onNodeWithContentDescription("Preview").performClick()
        // The preview bar's play/pause button reads "Pause" once ExoPlayer plays the stand-in's WAV.
        waitFor { composeRule.onAllNodesWithContentDescription("Pause").fetchSemanticsNodes().isNotEmpty() }
        // After the preview starts, the same result's Download button queues the job and shows the
        // "Download queued" message.
        composeRule.onNodeWithContentDescription("Download").performClick()
        waitFor { shown("Download queued") }
        // The download counts as finished only once the repository row exists and isPending is
        // false.
        waitFor { runBlocking { app.repository.songByYoutubeUrl(TestSite.url("dualipa0001"))?.isPending == false } }
    }

    @Test
    fun pastedLinksDownloadTheSongAndThePlaylist() {
        onboard()
        // The two links are submitted back to back, without waiting in between. Both must end up
        // saved, the playlist in the site's order.
        search(TestSite.url("sheeran0001"))
        search(TestSite.playlistUrl("playlist001"))
        waitFor { runBlocking { app.repository.songByYoutubeUrl(TestSite.url("sheeran0001"))?.isPending == false } }
        waitFor {
            runBlocking {
                val playlist = app.repository.playlistByName("Road Trip")
                playlist != null && app.repository.playlistSongs(playlist.id).first().map { it.title } == listOf("Save Your Tears", "Shape of You")
            }
        }
    }
}
