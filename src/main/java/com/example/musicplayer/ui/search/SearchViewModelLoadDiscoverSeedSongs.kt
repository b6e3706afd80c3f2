package com.example.musicplayer.ui.search

import com.example.musicplayer.scraper.SearchResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Searches for a seed artist and returns songs from uploaders not already saved, one song per uploader
internal suspend fun SearchViewModel.discoverSeedSongs(seed: String, selectedArtists: Set<String>): List<Pair<String, SearchResult>> {
    return try {
        val results = withContext(Dispatchers.IO) { discoverSearch(seed) }
        // Blank and already saved uploaders go first, then only the first result per uploader, at
        // most 3.
        results
            .filter { it.uploader.isNotBlank() && it.uploader !in selectedArtists }
            .distinctBy { it.uploader }
            .take(3)
            .map { result -> result.uploader to result }
    } catch (_: Exception) {
        // Search errors yield no songs for this seed.
        emptyList()
    }
}
