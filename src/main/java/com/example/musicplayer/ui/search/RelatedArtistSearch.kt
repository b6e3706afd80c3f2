/*
 * Searches the engine for the artist name followed by "music".
 */
package com.example.musicplayer.ui.search

import com.example.musicplayer.scraper.SearchResult

internal suspend fun SearchViewModel.relatedArtistSearch(artistName: String): List<SearchResult> =
    searchEngine.search("$artistName music")
