package com.example.musicplayer.ui.search

import androidx.compose.runtime.Composable
import com.example.musicplayer.scraper.SearchResult

/**
 * A song by a new uploader, found through the saved artist [fromArtist]: drawn like a result, with
 * the uploader and that artist as its second line.
 */
@Composable
fun DiscoverSongCard(
    result: SearchResult,
    fromArtist: String,
    isDownloading: Boolean,
    isPlaying: Boolean,
    isExtracting: Boolean,
    onDownload: () -> Unit,
    onPreview: () -> Unit,
) {
    SearchResultCard(
        result = result,
        artistName = "${result.uploader} · $fromArtist",
        isDownloading = isDownloading,
        isPlaying = isPlaying,
        isExtracting = isExtracting,
        onDownload = onDownload,
        onPreview = onPreview,
    )
}
