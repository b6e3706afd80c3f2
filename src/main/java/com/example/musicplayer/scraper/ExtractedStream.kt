package com.example.musicplayer.scraper

/**
 * The audio stream chosen for a video and what a download needs. durationMs is in milliseconds;
 * extension is the stream's file extension ("m4a", "webm", "mp3", "wav").
 */
data class ExtractedStream(
    val audioUrl: String,
    val title: String,
    val uploader: String,
    val durationMs: Long,
    val thumbnailUrl: String?,
    val extension: String
)
