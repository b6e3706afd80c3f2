// Stand-in replacement of NewPipe Extractor written for this app: only the members the app calls.
package org.schabi.newpipe.extractor.playlist

import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.stream.StreamInfoItem
import org.schabi.newpipe.extractor.stream.streamItems

class PlaylistInfo(val name: String, val relatedItems: List<StreamInfoItem>) {
    companion object {
        /** Fetches the playlist that [url] names (list=ID), its videos in order; throws on failure. */
        fun getInfo(url: String): PlaylistInfo {
            val page = NewPipe.getJson("/playlist?list=" + NewPipe.idIn(url, """[?&]list=([\w-]+)"""))
            return PlaylistInfo(page.getString("name"), streamItems(page.getJSONArray("items")))
        }
    }
}
