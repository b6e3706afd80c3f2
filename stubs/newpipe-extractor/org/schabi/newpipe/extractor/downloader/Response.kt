// Stand-in replacement of NewPipe Extractor written for this app: only the members the app calls.
package org.schabi.newpipe.extractor.downloader

class Response(val responseCode: Int, val responseBody: String)
