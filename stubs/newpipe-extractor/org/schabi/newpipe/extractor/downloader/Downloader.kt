// Stand-in replacement of NewPipe Extractor written for this app: only the members the app calls.
package org.schabi.newpipe.extractor.downloader

/** Sends the extractor's HTTP requests; the app hands its own to NewPipe.init. */
abstract class Downloader {
    /** Throws IOException when no answer comes; any HTTP status is an answer. */
    abstract fun execute(request: Request): Response
}
