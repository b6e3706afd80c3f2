// Stand-in replacement of NewPipe Extractor written for this app: only the members the app calls.
package org.schabi.newpipe.extractor

/** The services the app uses: only the video site. */
object ServiceList {
    val YouTube = StreamingService()
}
