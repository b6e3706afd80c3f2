/*
 * Holds one search hit, with an optional thumbnail and a duration in milliseconds.
 */
package com.example.musicplayer.scraper

data class SearchResult(
    val title: String,
    val url: String,
    val thumbnailUrl: String?,
    val durationMs: Long,
    val uploader: String
)
