// Stand-in replacement of NewPipe Extractor written for this app: only the members the app calls.
package org.schabi.newpipe.extractor

import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandlerFactory

class StreamingService internal constructor() {
    val searchQHFactory = SearchQueryHandlerFactory()
}
