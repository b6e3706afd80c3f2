/*
 * Searches the engine with artist and query joined by one space.
 */
package com.example.musicplayer.ui.search

import com.example.musicplayer.scraper.SearchResult

internal suspend fun SearchViewModel.artistQuerySearch(artist: String, query: String): List<SearchResult> =
    searchEngine.search("$artist $query")
