// Stand-in replacement of NewPipe Extractor written for this app: only the members the app calls.
package org.schabi.newpipe.extractor

import java.io.IOException
import org.json.JSONObject
import org.schabi.newpipe.extractor.downloader.Downloader
import org.schabi.newpipe.extractor.downloader.Request

/** Holds the app's [Downloader]; every request of the extractor goes through it to [baseUrl]. */
object NewPipe {
    private lateinit var downloader: Downloader

    /** The video site: system property videosite.url (runs and tests point it at the stand-in), else the real site. */
    val baseUrl: String
        get() = (System.getProperty("videosite.url") ?: "https://www.youtube.com").trimEnd('/')

    fun init(downloader: Downloader) {
        this.downloader = downloader
    }

    /** GETs [path] under [baseUrl] and reads the JSON answer; an answer other than 200 is an IOException. */
    internal fun getJson(path: String): JSONObject {
        val url = baseUrl + path
        val response = downloader.execute(Request("GET", url))
        if (response.responseCode != 200) throw IOException("HTTP ${response.responseCode} for $url")
        return JSONObject(response.responseBody)
    }

    /** The first group of [pattern] in [url]: the id the link names, whatever its host. */
    internal fun idIn(url: String, pattern: String): String =
        Regex(pattern).find(url)?.groupValues?.get(1) ?: throw IllegalArgumentException("No id in $url")
}
