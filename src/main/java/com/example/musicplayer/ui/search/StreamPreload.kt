/*
 * Resolves audio stream URLs for search results ahead of playback. The extractor runs on the IO
 * dispatcher for each result concurrently, and the resulting url-to-audioUrl pairs are written
 * into a map supplied by the caller.
 */
package com.example.musicplayer.ui.search

import com.example.musicplayer.scraper.ExtractedStream
import com.example.musicplayer.scraper.SearchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal suspend fun SearchViewModel.extractResultStream(result: SearchResult, preferOpus: Boolean): ExtractedStream {
    return youtubeExtractor.extractStream(result.url, getApplication(), preferOpus)
}

internal suspend fun SearchViewModel.preloadStreamPair(result: SearchResult, preferOpus: Boolean): Pair<String, String?>? {
    return try {
        val extracted = withContext(Dispatchers.IO) { extractResultStream(result, preferOpus) }
        result.url to extracted.audioUrl
    } catch (e: Exception) {
        null
    }
}

// Precarga como máximo 6 resultados que aún no tienen stream guardado.
internal suspend fun SearchViewModel.preloadStreamUrls(
    results: List<SearchResult>,
    preferOpus: Boolean,
    newEntries: MutableMap<String, String?>
) = coroutineScope {
    // Results already in preloadedStreams are filtered out before take(6), so they use no slots.
    // For example, 10 results with 3 cached give the first 6 of the other 7.
    val pending = results.filterNot { preloadedStreams.value.containsKey(it.url) }.take(6)
    val preloaded = pending.map { result -> async { preloadStreamPair(result, preferOpus) } }.awaitAll().filterNotNull()
    preloaded.forEach { (url, streamUrl) ->
        newEntries[url] = streamUrl
    }
}
