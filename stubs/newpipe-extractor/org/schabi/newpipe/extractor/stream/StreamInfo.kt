// Stand-in replacement of NewPipe Extractor written for this app: only the members the app calls.
package org.schabi.newpipe.extractor.stream

import org.json.JSONObject
import org.schabi.newpipe.extractor.Image
import org.schabi.newpipe.extractor.MediaFormat
import org.schabi.newpipe.extractor.NewPipe

/** A video's page; [duration] in seconds. */
class StreamInfo(
    val name: String,
    val uploaderName: String,
    val duration: Long,
    val thumbnails: List<Image>,
    val audioStreams: List<AudioStream>,
    val videoStreams: List<VideoStream>,
) {
    companion object {
        /** Fetches the page of the video that [url] names (watch?v=ID or youtu.be/ID); throws on failure. */
        fun getInfo(url: String): StreamInfo {
            val o = NewPipe.getJson("/watch?v=" + NewPipe.idIn(url, """(?:[?&]v=|youtu\.be/)([\w-]{11})"""))
            return StreamInfo(
                o.getString("name"), o.getString("uploader"), o.getLong("duration"),
                listOf(Image(o.getString("thumbnail"))),
                streams(o, "audioStreams") { s, format -> AudioStream(s.getString("url"), format, s.optInt("bitrate")) },
                streams(o, "videoStreams") { s, format -> VideoStream(s.getString("url"), format) },
            )
        }

        /** The streams under [key]; those in a format this app doesn't know are left out. */
        private fun <T> streams(page: JSONObject, key: String, make: (JSONObject, MediaFormat) -> T): List<T> {
            val array = page.getJSONArray(key)
            return (0 until array.length()).mapNotNull { i ->
                val s = array.getJSONObject(i)
                MediaFormat.entries.firstOrNull { it.suffix == s.getString("format") }?.let { make(s, it) }
            }
        }
    }
}
