package com.example.musicplayer.scraper

import java.io.IOException
import okhttp3.OkHttpClient
import org.schabi.newpipe.extractor.downloader.Downloader
import org.schabi.newpipe.extractor.downloader.Request
import org.schabi.newpipe.extractor.downloader.Response

/**
 * The extractor's requests go out through this OkHttp client, which keeps cookies in
 * [PersistentCookieJar]. The last requests are kept for error reports.
 */
object NewPipeDownloader : Downloader() {
    private const val KEPT_REQUESTS = 10
    private val recent = ArrayDeque<String>()

    /** Shared client; the workers download files with it too. */
    val client: OkHttpClient = OkHttpClient.Builder().cookieJar(PersistentCookieJar).build()

    /** The last requests, oldest first: "GET url -> 200", or the exception's name when no answer came. */
    val lastYouTubeDiagnostics: List<String>
        get() = synchronized(recent) { recent.toList() }

    override fun execute(request: Request): Response {
        val call = okhttp3.Request.Builder().url(request.url).method(request.httpMethod, null).build()
        val line = "${request.httpMethod} ${request.url} -> "
        return try {
            client.newCall(call).execute().use { response ->
                val body = response.body?.string().orEmpty()
                record(line + response.code)
                Response(response.code, body)
            }
        } catch (e: IOException) {
            record(line + e.javaClass.simpleName)
            throw e
        }
    }

    private fun record(line: String) {
        synchronized(recent) {
            recent.addLast(line)
            if (recent.size > KEPT_REQUESTS) recent.removeFirst()
        }
    }
}
