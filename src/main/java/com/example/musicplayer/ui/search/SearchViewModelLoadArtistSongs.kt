package com.example.musicplayer.ui.search

import com.example.musicplayer.scraper.SearchResult

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * For each saved artist, searches a random query and grabs 4 results.
 * Fetches in parallel batches of 3.
 */
suspend fun SearchViewModel.loadArtistSongs(artists: Set<String>): Map<String, List<SearchResult>> = coroutineScope {
    // Batches of 3 run one after another; each fetch catches its own errors, so siblings never
    // fail together.
    artists.chunked(3).flatMap { batch ->
        batch.map { artist ->
            async { fetchArtistSongs(artist) }
        }.awaitAll()
    }.toMap()
}
