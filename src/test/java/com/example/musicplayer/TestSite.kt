package com.example.musicplayer

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.example.musicplayer.data.model.Song
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import videosite.VideoSite

/**
 * Starts the video-site stand-in once per JVM on a small catalogue made for the tests, and
 * points the app's NewPipe replacement at it (system property videosite.url).
 */
object TestSite {
    val baseUrl: String by lazy {
        val dir = Files.createTempDirectory("catalogue")
        Files.writeString(
            dir.resolve("videos.tsv"),
            """
            weeknd00001	Blinding Lights	The Weeknd	3	m4a,webm,wav
            weeknd00002	Save Your Tears	The Weeknd	3	m4a,wav
            sheeran0001	Shape of You	Ed Sheeran	3	m4a,webm
            fanmix00001	The Weeknd hits popular best songs 2024 live music	Fan Mixes	3	m4a
            dualipa0001	Levitating	Dua Lipa	3	wav
            """.trimIndent(),
        )
        Files.writeString(dir.resolve("playlists.tsv"), "playlist001\tRoad Trip\tweeknd00002,sheeran0001\n")
        val server = VideoSite.start(dir, 0)
        "http://127.0.0.1:${server.address.port}".also { System.setProperty("videosite.url", it) }
    }

    /**
     * Rule for tests that start MainActivity; put it before the activity's rule. The site runs,
     * and the process singletons that Robolectric keeps from test to test (WorkManager, the
     * default ViewModel factory) let go of the last test's Application: WorkManager is bound to
     * this test's at once, before anything left from the last test asks for it.
     */
    class FreshApp : ExternalResource() {
        override fun before() {
            baseUrl
            clear(WorkManagerImpl::class.java, "sDelegatedInstance")
            clear(WorkManagerImpl::class.java, "sDefaultInstance")
            WorkManager.getInstance(ApplicationProvider.getApplicationContext())
            clear(ViewModelProvider.AndroidViewModelFactory::class.java, "_instance")
        }

        private fun clear(type: Class<*>, field: String) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }

    /**
     * Robolectric tells network callbacks nothing by itself: this reports the active network as
     * up to WorkManager's network constraint, as a device does. WorkManager keeps one shared
     * callback for the process, registered in the first test only, so it is told directly.
     */
    fun reportNetwork(context: Context) {
        val network = context.getSystemService(ConnectivityManager::class.java)!!.activeNetwork!!
        val caps = ShadowNetworkCapabilities.newInstance()
        listOf(
            NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
            NetworkCapabilities.NET_CAPABILITY_VALIDATED, NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED,
        ).forEach { shadowOf(caps).addCapability(it) }
        val callback = Class.forName("androidx.work.impl.constraints.SharedNetworkCallback")
            .getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null) as ConnectivityManager.NetworkCallback
        callback.onBlockedStatusChanged(network, false)
        callback.onCapabilitiesChanged(network, caps)
    }

    /** A downloaded song: [seconds] of silent 8 kHz 16-bit mono PCM WAV in the app's files. */
    fun wavSong(context: Context, title: String, seconds: Int = 20, id: Long = 0): Song {
        val data = 8000 * 2 * seconds
        val bytes = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data).array()
        val file = File(context.filesDir, "$title.wav").apply { writeBytes(bytes) }
        return Song(id = id, title = title, artist = "Tester", durationMs = seconds * 1000L, localPath = file.path)
    }

    fun url(id: String) = "$baseUrl/watch?v=$id"

    fun playlistUrl(id: String) = "$baseUrl/playlist?list=$id"
}
