package com.example.musicplayer.ui.search

import com.example.musicplayer.scraper.SearchResult

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Picks 2 random saved artists, searches "[artist] music",
 * and returns songs from uploaders not already in the saved artists list.
 */
suspend fun SearchViewModel.loadDiscoverSongs(selectedArtists: Set<String>): List<Pair<String, SearchResult>> = coroutineScope {
    // Fewer than 2 saved artists means fewer seeds; none gives an empty list.
    val seeds = selectedArtists.shuffled().take(2)
    // Both seeds may return the same uploader; only URLs get deduplicated below.
    val results = seeds.map { seed ->
        async { discoverSeedSongs(seed, selectedArtists) }
    }.awaitAll().flatten()

    // Deduplicate by URL, take 6
    results.distinctBy { it.second.url }.take(6)
}
