/*
 * Drives the application's playbackController and a VideoBackdropManager with songs taken from
 * TestSite. ExoPlayer works on its own threads while Robolectric's main looper is idled by hand.
 * Each test starts an action, then polls the exposed state flow through idleUntil until the
 * expected state shows or ten real seconds pass. Queue navigation is traced song by song, and the
 * backdrop is checked for both a song with a link and one without.
 */
package com.example.musicplayer.player

import android.os.Looper.getMainLooper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.musicplayer.MusicPlayerApplication
import com.example.musicplayer.TestSite
import com.example.musicplayer.data.model.Song
import com.example.musicplayer.ui.player.VideoBackdropManager
import com.example.musicplayer.ui.player.VideoState
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PlaybackTest {
    private val app = ApplicationProvider.getApplicationContext<MusicPlayerApplication>()

    /** Idles the main looper in 10 ms steps until [done] holds, for at most 10 s of real time. */
    private fun idleUntil(done: () -> Boolean): Boolean {
        // The wait is bounded by wall-clock time rather than the looper's clock, because the
        // player's threads run in real time.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10) // lets ExoPlayer's own threads keep up with the clock
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        // The condition is checked once more after the loop, so a timeout returns false and the
        // caller's assertTrue fails.
        return done()
    }

    private fun wavSong(id: Long) = TestSite.wavSong(app, "Song $id", id = id)

    @Test
    fun playsWavWithMovingPosition() {
        val controller = app.playbackController
        val song = wavSong(1)
        controller.play(listOf(song), 0)
        // A position above 0 shows that audio is really advancing, not only that play was
        // accepted.
        assertTrue(idleUntil { controller.state.value.let { it.isPlaying && it.positionMs > 0 } })
        assertEquals(song, controller.state.value.currentSong)
        val first = controller.state.value.positionMs
        // A second, larger position shows that playback keeps moving after it starts.
        assertTrue(idleUntil { controller.state.value.positionMs > first })
        assertTrue(controller.state.value.durationMs > 0)
    }

    @Test
    fun nextPreviousAndPlayNextKeepQueueOrder() {
        val controller = app.playbackController
        val (a, b, c) = listOf(wavSong(1), wavSong(2), wavSong(3))
        fun movesTo(song: Song) = assertTrue(idleUntil { controller.state.value.currentSong == song })
        controller.play(listOf(a, b), 0)
        movesTo(a)
        controller.next()
        movesTo(b)
        controller.previous()
        movesTo(a)
        // playNext puts c right after the current song a, so the queue reads a, c, b. The next two
        // calls therefore reach c and then b.
        controller.playNext(c)
        controller.next()
        movesTo(c)
        controller.next()
        movesTo(b)
    }

    @Test
    fun backdropLoadsSiteVideoOrFailsWithoutLink() {
        val manager = VideoBackdropManager(app)
        val song = Song(
            title = "Blinding Lights", artist = "The Weeknd", durationMs = 3000, localPath = "",
            youtubeUrl = TestSite.url("weeknd00001"),
        )
        // load moves the state from Idle to Loading before it returns. The state becomes Ready
        // only after the video has been fetched, which is why the test polls for it.
        assertEquals(VideoState.Idle, manager.state.value)
        manager.load(song)
        assertEquals(VideoState.Loading(song), manager.state.value)
        assertTrue(idleUntil { manager.state.value == VideoState.Ready(song) })
        val noLink = song.copy(youtubeUrl = null)
        // With no YouTube URL, load goes straight to Error, with no waiting.
        manager.load(noLink)
        assertEquals(VideoState.Error(noLink), manager.state.value)
        // Releases the manager's resources once the test is done with it.
        manager.release()
    }
}
