// Stand-in replacement of NewPipe Extractor written for this app: only the members the app calls.
package org.schabi.newpipe.extractor.stream

import org.schabi.newpipe.extractor.MediaFormat

class VideoStream(val url: String, val format: MediaFormat)
