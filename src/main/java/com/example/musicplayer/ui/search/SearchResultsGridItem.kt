/*
 * Renders one cell of a lazy search-results grid by choosing a card for the item at the given
 * index. Song and DiscoverSong items get flags worked out from shared state: downloading when
 * their URL is in the set, and playing or extracting only when the current preview state names the
 * same URL. DiscoverHeader items show only their title.
 */
package com.example.musicplayer.ui.search

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class SearchResultsGridItem(
    private val items: List<SearchViewModel.SearchResultItem>,
    private val downloadingUrls: Set<String>,
    private val previewState: SearchViewModel.PreviewState,
    private val onDownload: (SearchViewModel.SearchResultItem) -> Unit,
    private val onPreview: (SearchViewModel.SearchResultItem) -> Unit,
) {
    /**
     * index must lie within items, or the list lookup throws.
     */
    @Composable operator fun invoke(scope: LazyGridItemScope, index: Int) {
        when (val item = items[index]) {
            is SearchViewModel.SearchResultItem.Song        -> {
                // If the preview state is Extracting for this URL, isExtracting is true and
                // isPlaying is false, because the state holds one variant at a time. Each callback
                // is remembered by handler and item, so recomposing with the same pair reuses the
                // same lambda.
                SearchResultCard(
                    result = item.result,
                    artistName = item.artistName,
                    isDownloading = item.result.url in downloadingUrls,
                    isPlaying = previewState is SearchViewModel.PreviewState.Playing    && previewState.result.url == item.result.url,
                    isExtracting = previewState is SearchViewModel.PreviewState.Extracting && previewState.url    == item.result.url,
                    onDownload = remember(onDownload, item) { { onDownload(item) } },
                    onPreview = remember(onPreview, item) { { onPreview(item) } }
                )
            }
            is SearchViewModel.SearchResultItem.DiscoverHeader -> DiscoverHeaderCard(title = item.title)
            is SearchViewModel.SearchResultItem.DiscoverSong -> DiscoverSongCard(
                result = item.result,
                fromArtist = item.fromArtist,
                isDownloading = item.result.url in downloadingUrls,
                isPlaying = previewState is SearchViewModel.PreviewState.Playing    && previewState.result.url == item.result.url,
                isExtracting = previewState is SearchViewModel.PreviewState.Extracting && previewState.url    == item.result.url,
                onDownload = remember(onDownload, item) { { onDownload(item) } },
                onPreview = remember(onPreview, item) { { onPreview(item) } }
            )
        }
    }
}
