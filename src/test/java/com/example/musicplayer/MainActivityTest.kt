package com.example.musicplayer

import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule(order = 0) val freshApp = TestSite.FreshApp()

    @get:Rule(order = 1) val composeRule = createAndroidComposeRule<MainActivity>()

    private val app get() = composeRule.activity.application as MusicPlayerApplication

    /**
     * This is true when at least one node shows the text; unlike onNodeWithText, it doesn't fail
     * when several nodes match.
     */
    private fun shown(text: String) = composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(condition: () -> Boolean) = composeRule.waitUntil(10_000) {
        // Without this idle, work posted to the paused main looper would not run between checks,
        // and the condition could not change.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    @Test
    fun startsOnSearchTabWithOnboarding() {
        composeRule.onNodeWithText("Search").assertIsDisplayed()
        composeRule.onNodeWithText("Welcome").assertIsDisplayed()
        waitFor { shown("Bad Bunny") }
    }

    /** A song played from the Songs tab shows in the mini player, which opens the player. */
    @Test
    fun miniPlayerOpensThePlayerAndItsControlsMoveThroughTheQueue() {
        // saveSong returns the new row id. Copying it in makes one and two equal to the songs the
        // controller reports, so the == checks compare whole Song values.
        val (one, two) = listOf("One", "Two").map { TestSite.wavSong(app, it) }
            .map { it.copy(id = runBlocking { app.repository.saveSong(it) }) }
        // hasClickAction picks the tab and not the screen's "Songs" heading.
        composeRule.onNode(hasText("Songs") and hasClickAction()).performClick()
        waitFor { shown("One") && shown("Two") }
        // The list is newest first: Two, One.
        composeRule.onNodeWithText("One").performClick()
        waitFor { app.playbackController.state.value.currentSong == one }
        val playPause = hasContentDescription("Play") or hasContentDescription("Pause")
        // The mini player is the clickable node that shows One and holds a play/pause control;
        // clicking it opens the full player, which shows the format label.
        composeRule.onNode(hasClickAction() and hasText("One") and hasAnyDescendant(playPause)).performClick()
        waitFor { shown(one.audioFormatLabel()!!) }
        // The queue is [Two, One] and starts at One, so Previous moves to Two and Next returns to
        // One.
        composeRule.onNodeWithContentDescription("Previous").performClick()
        waitFor { app.playbackController.state.value.currentSong == two }
        composeRule.onNodeWithContentDescription("Next").performClick()
        waitFor { app.playbackController.state.value.currentSong == one }
        composeRule.onNodeWithContentDescription("Close player").performClick()
        waitFor { composeRule.onAllNodes(hasContentDescription("Close player")).fetchSemanticsNodes().isEmpty() }
        // Closing the player only hides it; the current song is still One.
        assertEquals(one, app.playbackController.state.value.currentSong)
    }
}
