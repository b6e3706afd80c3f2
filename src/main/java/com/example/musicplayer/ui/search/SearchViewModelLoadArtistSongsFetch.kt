/*
 * Builds one artist-to-songs pair for loadArtistSongs; any failure yields that artist with no
 * songs.
 */
package com.example.musicplayer.ui.search

import com.example.musicplayer.scraper.SearchResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Picks a random query, searches it, shuffles results, takes 4
internal suspend fun SearchViewModel.fetchArtistSongs(artist: String): Pair<String, List<SearchResult>> {
    return try {
        // An empty searchQueries makes random() throw, ending in the empty-list branch.
        val query = searchQueries.random()
        val songs = withContext(Dispatchers.IO) { artistQuerySearch(artist, query) }
        artist to songs.shuffled().take(4)
    } catch (_: Exception) {
        artist to emptyList()
    }
}
