// Stand-in replacement of NewPipe Extractor written for this app: only the members the app calls.
package org.schabi.newpipe.extractor.linkhandler

class SearchQueryHandler internal constructor(val searchString: String)
