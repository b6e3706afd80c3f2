package com.example.musicplayer.scraper

import android.content.Context
import org.schabi.newpipe.extractor.MediaFormat
import org.schabi.newpipe.extractor.stream.AudioStream
import org.schabi.newpipe.extractor.stream.StreamInfo

/**
 * Finds a video's streams through the extractor. Every call blocks on the network, so callers
 * run it on the IO dispatcher; a failed request or a video without the stream throws.
 */
class YouTubeExtractor {

    fun extractStream(url: String, context: Context, preferOpus: Boolean): ExtractedStream {
        val info = StreamInfo.getInfo(url)
        val audio = chooseAudio(info, preferOpus)
        return ExtractedStream(
            audioUrl = audio.url,
            title = info.name,
            uploader = info.uploaderName,
            durationMs = info.duration * 1000,
            thumbnailUrl = info.thumbnails.firstOrNull()?.url,
            extension = audio.format.suffix
        )
    }

    fun extractAudioStreamUrl(url: String, preferOpus: Boolean): String =
        chooseAudio(StreamInfo.getInfo(url), preferOpus).url

    fun extractVideoStreamUrl(url: String): String =
        StreamInfo.getInfo(url).videoStreams.firstOrNull()?.url
            ?: throw IllegalStateException("No video stream for $url")

    /**
     * webm (Opus) first when [preferOpus], then m4a (AAC), then the highest bitrate left; the
     * highest bitrate wins within a format.
     */
    private fun chooseAudio(info: StreamInfo, preferOpus: Boolean): AudioStream {
        val streams = info.audioStreams
        fun best(format: MediaFormat?) =
            streams.filter { format == null || it.format == format }.maxByOrNull { it.averageBitrate }
        return (if (preferOpus) best(MediaFormat.WEBMA) else null)
            ?: best(MediaFormat.M4A)
            ?: best(null)
            ?: throw IllegalStateException("No audio stream for ${info.name}")
    }
}
