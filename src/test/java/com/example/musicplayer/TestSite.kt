package com.example.musicplayer

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.ViewModelProvider
import androidx.work.impl.WorkManagerImpl
import java.nio.file.Files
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
     * Called as a test starts, before its activity: the site runs, and the process singletons that
     * Robolectric keeps from test to test (WorkManager, the default ViewModel factory) let go of
     * the last test's Application.
     */
    fun freshApp() {
        baseUrl
        WorkManagerImpl.setDelegate(null)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
    }

    /**
     * Robolectric tells network callbacks nothing by itself: this reports the active network as
     * up to those registered (WorkManager's network constraint), as a device does.
     */
    fun reportNetwork(context: Context) {
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val network = cm.activeNetwork!!
        val caps = ShadowNetworkCapabilities.newInstance()
        listOf(
            NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
            NetworkCapabilities.NET_CAPABILITY_VALIDATED, NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED,
        ).forEach { shadowOf(caps).addCapability(it) }
        shadowOf(cm).networkCallbacks.forEach {
            it.onBlockedStatusChanged(network, false)
            it.onCapabilitiesChanged(network, caps)
        }
    }

    fun url(id: String) = "$baseUrl/watch?v=$id"

    fun playlistUrl(id: String) = "$baseUrl/playlist?list=$id"
}
