// Stand-in replacement of NewPipe Extractor written for this app: only the members the app calls.
package org.schabi.newpipe.extractor

/** An entry of a search or a playlist. */
abstract class InfoItem(val name: String, val url: String, val thumbnails: List<Image>)
