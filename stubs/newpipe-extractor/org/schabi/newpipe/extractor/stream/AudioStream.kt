// Stand-in replacement of NewPipe Extractor written for this app: only the members the app calls.
package org.schabi.newpipe.extractor.stream

import org.schabi.newpipe.extractor.MediaFormat

/** [averageBitrate] in kbit/s. */
class AudioStream(val url: String, val format: MediaFormat, val averageBitrate: Int)
