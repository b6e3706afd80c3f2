/*
 * Resolves an artist name to a thumbnail URL by running the artist search on the IO dispatcher and
 * keeping only the first result's thumbnail.
 */
package com.example.musicplayer.ui.search

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal suspend fun SearchViewModel.fetchArtistThumbnail(artistName: String): Pair<String, String?> {
    return try {
        val results = withContext(Dispatchers.IO) { searchArtist(artistName) }
        artistName to (results.firstOrNull()?.thumbnailUrl)
    } catch (e: Exception) {
        // Any failure maps the artist to null, so one bad lookup still leaves an entry for that
        // name.
        artistName to null
    }
}

// Consulta los artistas en bloques de 8, esperando cada bloque antes del siguiente.
internal suspend fun SearchViewModel.loadArtistThumbnails(allArtists: List<String>): Map<String, String?> = coroutineScope {
    // A name that appears more than once becomes a single key in toMap, and the later lookup's
    // value is the one kept.
    allArtists.chunked(8).flatMap { chunk ->
        val deferred = chunk.map { artist -> async { fetchArtistThumbnail(artist) } }
        deferred.awaitAll()
    }.toMap()
}
