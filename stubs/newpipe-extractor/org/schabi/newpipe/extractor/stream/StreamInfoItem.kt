// Stand-in replacement of NewPipe Extractor written for this app: only the members the app calls.
package org.schabi.newpipe.extractor.stream

import org.json.JSONArray
import org.schabi.newpipe.extractor.Image
import org.schabi.newpipe.extractor.InfoItem

/** A video in a search or a playlist; [duration] in seconds. */
class StreamInfoItem(name: String, url: String, thumbnails: List<Image>, val duration: Long, val uploaderName: String) :
    InfoItem(name, url, thumbnails)

/** Reads the site's video objects (url, name, uploader, duration, thumbnail). */
internal fun streamItems(array: JSONArray): List<StreamInfoItem> = (0 until array.length()).map {
    val o = array.getJSONObject(it)
    StreamInfoItem(
        o.getString("name"), o.getString("url"), listOf(Image(o.getString("thumbnail"))),
        o.getLong("duration"), o.getString("uploader")
    )
}
