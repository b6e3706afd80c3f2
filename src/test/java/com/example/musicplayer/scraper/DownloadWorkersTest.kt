/*
 * Runs BackgroundJobManager's download, playlist and optimize jobs through a test WorkManager,
 * against the videos and playlists that TestSite serves. The enqueued work waits on a constraint.
 * finish() lifts it for the first unfinished job, then polls until WorkManager reports a final
 * state for that job. The tests check that one video yields one job, that failures report their
 * error and can be retried, that the semaphore holds transfers back while no permit is free, that
 * a playlist keeps the site's order, and that optimize swaps a song's file format.
 */
package com.example.musicplayer.scraper

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.example.musicplayer.MusicPlayerApplication
import com.example.musicplayer.TestSite
import com.example.musicplayer.data.model.Song
import com.example.musicplayer.scraper.BackgroundJobManager.JobType
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The three workers and the queue's rules, run through WorkManager against the site stand-in. */
@RunWith(AndroidJUnit4::class)
class DownloadWorkersTest {
    private val app = ApplicationProvider.getApplicationContext<MusicPlayerApplication>()
    /**
     * These are getters rather than stored values, so each read goes to the application's current
     * manager and repository.
     */
    private val jobs get() = app.backgroundJobManager
    private val repository get() = app.repository

    @Before
    fun setUp() {
        // Before anything calls WorkManager.getInstance (the job manager does when first built).
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
    }

    /**
     * Lists the jobs tagged SHARED_TAG, finished ones included. get() blocks on WorkManager's
     * future.
     */
    private fun infos() = WorkManager.getInstance(app).getWorkInfosByTag(BackgroundJobManager.SHARED_TAG).get()

    /** Polls [value] until it is non-null, letting the main looper (the manager's flows) run. */
    private fun <T : Any> await(value: () -> T?): T {
        // 500 tries with a 20 ms sleep each give roughly ten seconds before the timeout, plus the
        // time spent idling.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** Lifts the network constraint of the waiting job and returns its info once it has finished. */
    private fun finish(): WorkInfo {
        // Picks the first unfinished job in WorkManager's list. When several jobs are waiting,
        // that list decides which one runs.
        val id = await { infos().firstOrNull { !it.state.isFinished }?.id }
        // The test driver marks the constraints as met, and only then does the worker run.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
        return await { WorkManager.getInstance(app).getWorkInfoById(id).get()?.takeIf { it.state.isFinished } }
    }

    @Test
    fun downloadIsOneJobPerVideoAndLandsTheSongWithItsFile(): Unit = runBlocking {
        val url = TestSite.url("weeknd00001")
        jobs.enqueue(JobType.DOWNLOAD, url)
        // The youtu.be form names the same video, so this second enqueue must not add a job;
        // infos() stays at one.
        jobs.enqueue(JobType.DOWNLOAD, "https://youtu.be/weeknd00001")
        assertEquals(WorkInfo.State.SUCCEEDED, finish().state)
        assertEquals(1, infos().size)
        val song = repository.songByYoutubeUrl(url)!!
        assertEquals(listOf("Blinding Lights", "The Weeknd", "m4a"), listOf(song.title, song.artist, song.localPath.substringAfterLast('.')))
        assertTrue(File(song.localPath).exists())

        // A third enqueue for a video that is already downloaded still runs, but it succeeds with
        // STATUS_ALREADY_DOWNLOADED in its output.
        jobs.enqueue(JobType.DOWNLOAD, url)
        assertEquals(BackgroundJobManager.STATUS_ALREADY_DOWNLOADED, finish().outputData.getString("status"))
    }

    @Test
    fun brokenLinkFailsWithItsErrorAndRetryQueuesItAgain(): Unit = runBlocking {
        // An unknown video id makes the worker fail. The same error text shows both in the
        // WorkInfo output and in failedJobs.
        jobs.enqueue(JobType.DOWNLOAD, TestSite.url("nosuchvideo"))
        val failed = finish()
        assertEquals(WorkInfo.State.FAILED, failed.state)
        // failedJobs is updated through the manager's flows on the main looper, hence await rather
        // than a direct read.
        val job = await { jobs.failedJobs.value.firstOrNull() }
        assertNotNull(job.error)
        assertEquals(failed.outputData.getString("error"), job.error)

        // retry enqueues new work with a fresh id instead of restarting the failed job.
        jobs.retry(job)
        assertNotEquals(failed.id, await { infos().firstOrNull { !it.state.isFinished } }.id)
    }

    @Test
    fun noTransferRunsWhileAllPermitsAreTaken() {
        val max = BackgroundJobManager.MAX_CONCURRENT
        // Every permit is taken first. downloadSong, called here directly rather than through
        // WorkManager, must then block on the semaphore.
        jobs.semaphore.acquire(max)
        val download = Executors.newSingleThreadExecutor().submit<Song> { runBlocking { downloadSong(app, TestSite.url("weeknd00001")) } }
        Thread.sleep(1000)
        // Still not done after a second, which shows the transfer is waiting for a permit.
        assertFalse(download.isDone)
        jobs.semaphore.release(max)
        assertTrue(File(download.get(10, TimeUnit.SECONDS).localPath).exists())
        // All permits are free again afterwards, so downloadSong gives back each permit it takes.
        assertEquals(max, jobs.semaphore.availablePermits())
    }

    @Test
    fun playlistLandsInTheSitesOrder(): Unit = runBlocking {
        // The playlist job creates a playlist named after the site's playlist title and adds its
        // songs in the site's order.
        jobs.enqueue(JobType.PLAYLIST, TestSite.playlistUrl("playlist001"), null)
        assertEquals(WorkInfo.State.SUCCEEDED, finish().state)
        val songs = repository.playlistSongs(repository.playlistByName("Road Trip")!!.id).first()
        assertEquals(listOf("Save Your Tears", "Shape of You"), songs.map { it.title })
        assertTrue(songs.all { File(it.localPath).exists() })
    }

    @Test
    fun optimizeSwapsTheFormatAndDeletesTheOldFile(): Unit = runBlocking {
        // With the Opus preference set, optimize picks the webm stream, as the path check below
        // shows.
        app.settings.setPreferOpus(true)
        val url = TestSite.url("weeknd00001")
        // The song's current audio is this small file under filesDir. After the swap it must be
        // gone.
        val old = File(app.filesDir, "old.wav").apply { writeText("RIFF") }
        val id = repository.saveSong(Song(title = "Blinding Lights", artist = "The Weeknd", durationMs = 3000, localPath = old.path, youtubeUrl = url))
        // OPTIMIZE is enqueued with an empty URL. The asserts below show it acting on the song
        // saved above.
        jobs.enqueue(JobType.OPTIMIZE, "")
        assertEquals(WorkInfo.State.SUCCEEDED, finish().state)
        val song = repository.songByYoutubeUrl(url)!!
        // The row keeps its id: only the path and the file change.
        assertEquals(id, song.id)
        assertTrue(song.localPath.endsWith(".webm") && File(song.localPath).exists())
        assertFalse(old.exists())
    }
}
