// Stand-in replacement of NewPipe Extractor written for this app: only the members the app calls.
package org.schabi.newpipe.extractor.search

import java.net.URLEncoder
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.StreamingService
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler
import org.schabi.newpipe.extractor.stream.streamItems

class SearchInfo(val relatedItems: List<InfoItem>, val errors: List<Throwable>) {
    companion object {
        /** Never throws: a failed search comes back with its exception in [errors] and no items. */
        fun getInfo(service: StreamingService, handler: SearchQueryHandler): SearchInfo = try {
            val page = NewPipe.getJson("/results?search_query=" + URLEncoder.encode(handler.searchString, "UTF-8"))
            SearchInfo(streamItems(page.getJSONArray("items")), emptyList())
        } catch (e: Exception) {
            SearchInfo(emptyList(), listOf(e))
        }
    }
}
