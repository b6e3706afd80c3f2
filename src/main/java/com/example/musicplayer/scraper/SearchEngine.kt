/*
 * Runs a text search against the NewPipe extractor's YouTube service on the IO dispatcher and maps
 * stream hits to SearchResult values. If the search info records extractor errors, the first one
 * is rethrown, bundling its root cause, NewPipeDownloader's recent request log and the stack
 * trace.
 */
package com.example.musicplayer.scraper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.schabi.newpipe.extractor.ServiceList
import org.schabi.newpipe.extractor.search.SearchInfo
import org.schabi.newpipe.extractor.stream.StreamInfoItem

class SearchEngine {

    suspend fun search(query: String): List<SearchResult> = withContext(Dispatchers.IO) {
        val service = ServiceList.YouTube
        val queryHandler = service.searchQHFactory.fromQuery(query)

        val info = SearchInfo.getInfo(service, queryHandler)

        // SearchInfo.getInfo() NO lanza excepción si el extractor falla:
        // acumula los errores en info.errors. Hay que revisarlos explícitamente,
        // estén o no los items vacíos.
        info.errors.firstOrNull()?.let { error ->
            val root = error.cause ?: error
            // The request log comes from NewPipeDownloader; an empty log is printed as n/a.
            val ytCalls = NewPipeDownloader.lastYouTubeDiagnostics.joinToString("\n")
            val extractorStack = root.stackTrace
                .joinToString("\n") { "  at $it" }
            throw IllegalStateException(
                "Error del extractor: $root\n" +
                    "Peticiones a YouTube:\n${ytCalls.ifEmpty { "n/a" }}\n" +
                    "Stacktrace:\n$extractorStack",
                root
            )
        }

        // Only StreamInfoItem entries are kept. Since errors already threw above, an empty list
        // means no stream item was returned.
        info.relatedItems.mapNotNull { item ->
            if (item !is StreamInfoItem) return@mapNotNull null
            // Duration is multiplied by 1000, so 215 becomes 215000 in durationMs.
            SearchResult(
                title = item.name,
                url = item.url,
                thumbnailUrl = item.thumbnails.firstOrNull()?.url,
                durationMs = item.duration * 1000,
                uploader = item.uploaderName
            )
        }
    }
}
