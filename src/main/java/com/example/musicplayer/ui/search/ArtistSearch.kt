package com.example.musicplayer.ui.search

import com.example.musicplayer.scraper.SearchResult

// Busca el artista por su nombre.
internal suspend fun SearchViewModel.searchArtist(artistName: String): List<SearchResult> {
    // Runs on the caller's dispatcher; callers here switch to Dispatchers.IO.
    return searchEngine.search(artistName)
}
