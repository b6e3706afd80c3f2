/*
 * Exercises SearchEngine, YouTubeExtractor and PersistentCookieJar against the site at
 * TestSite.baseUrl, which the code reaches through the videosite.url system property. Search
 * results are compared in full, including the failure message when nothing listens at that
 * address. The extractor is checked for which container it returns under each preference. The
 * cookie jar is written from four threads at once to show that no saved cookie is lost.
 */
package com.example.musicplayer.scraper

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.musicplayer.TestSite
import java.io.IOException
import java.net.ServerSocket
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** SearchEngine and YouTubeExtractor against the site stand-in, through NewPipeDownloader. */
@RunWith(AndroidJUnit4::class)
class VideoSiteTest {
    private val base = TestSite.baseUrl

    @Test
    fun searchMapsResultsAndReportsSiteFailures(): Unit = runBlocking {
        // Every word must be in the title or the channel, in any case.
        assertEquals(
            listOf(SearchResult("Save Your Tears", TestSite.url("weeknd00002"), "$base/thumb/weeknd00002.png", 3000, "The Weeknd")),
            SearchEngine().search("weeknd TEARS")
        )
        // Both words must match, and no title or channel holds both, so the list is empty.
        assertEquals(emptyList<SearchResult>(), SearchEngine().search("weeknd levitating"))

        // Binding port 0 and closing the socket right away gives a port with nothing listening on
        // it.
        val closedPort = ServerSocket(0).use { it.localPort }
        // With videosite.url pointing there, the request fails. The finally block restores base so
        // that later tests reach the site again.
        System.setProperty("videosite.url", "http://127.0.0.1:$closedPort")
        try {
            val error = runCatching { SearchEngine().search("lights") }.exceptionOrNull()
            assertTrue(error is IllegalStateException)
            // The message holds the method, the full request URL with the query in search_query,
            // and then an arrow.
            assertTrue(error!!.message!!.contains("GET http://127.0.0.1:$closedPort/results?search_query=lights -> "))
        } finally {
            System.setProperty("videosite.url", base)
        }
    }

    @Test
    fun audioStreamFollowsPreference() {
        val extractor = YouTubeExtractor()
        // For weeknd00001, true gives a webm URL and false gives an m4a URL.
        assertTrue(extractor.extractAudioStreamUrl(TestSite.url("weeknd00001"), true).endsWith(".webm"))
        assertTrue(extractor.extractAudioStreamUrl(TestSite.url("weeknd00001"), false).endsWith(".m4a"))
        // For weeknd00002 the preference still yields m4a.
        assertTrue(extractor.extractAudioStreamUrl(TestSite.url("weeknd00002"), true).endsWith(".m4a"))
        // extractStream bundles the stream URL with title, artist, duration, thumbnail and
        // container. For dualipa0001 the container is wav.
        assertEquals(
            ExtractedStream("$base/media/dualipa0001.wav", "Levitating", "Dua Lipa", 3000, "$base/thumb/dualipa0001.png", "wav"),
            extractor.extractStream(TestSite.url("dualipa0001"), ApplicationProvider.getApplicationContext(), false)
        )
        // An unknown id throws IOException rather than returning a URL.
        assertThrows(IOException::class.java) { extractor.extractAudioStreamUrl(TestSite.url("unknown0000"), false) }
    }

    @Test
    fun cookieJarKeepsEveryCookieSavedFromSeveralThreads() {
        // Another host than the stand-in's, so that these cookies go out with no request of the other tests.
        val url = "http://cookies.test/".toHttpUrl()
        // 4 threads × 300 distinct names make 1200 cookies. A load after each save makes reads run
        // against concurrent writes.
        val pool = Executors.newFixedThreadPool(4)
        (0 until 4).map { thread ->
            pool.submit {
                repeat(300) {
                    PersistentCookieJar.saveFromResponse(url, listOf(Cookie.parse(url, "c$thread-$it=v")!!))
                    PersistentCookieJar.loadForRequest(url)
                }
            }
        }.forEach { it.get() }
        pool.shutdown()
        assertEquals(1200, PersistentCookieJar.loadForRequest(url).size)
    }
}
