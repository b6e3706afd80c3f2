/*
 * Searches the engine for the seed with "music" appended.
 */
package com.example.musicplayer.ui.search

import com.example.musicplayer.scraper.SearchResult

internal suspend fun SearchViewModel.discoverSearch(seed: String): List<SearchResult> =
    searchEngine.search("$seed music")
