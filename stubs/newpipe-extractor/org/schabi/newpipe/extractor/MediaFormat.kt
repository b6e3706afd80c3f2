// Stand-in replacement of NewPipe Extractor written for this app: only the members the app calls.
package org.schabi.newpipe.extractor

/** A stream's container; [suffix] is its file extension. */
enum class MediaFormat(val suffix: String) {
    MPEG_4("mp4"),
    M4A("m4a"),
    WEBMA("webm"),
    MP3("mp3"),
    WAV("wav"),
}
