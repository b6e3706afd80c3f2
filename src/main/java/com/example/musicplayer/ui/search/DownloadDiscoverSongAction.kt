/*
 * Binds a download callback to one result item as a no-argument function that passes the item's
 * result on.
 */
package com.example.musicplayer.ui.search

import com.example.musicplayer.scraper.SearchResult

private class DownloadDiscoverSongAction(
    private val onDownload: (SearchResult) -> Unit,
    private val item: SearchViewModel.SearchResultItem
) : () -> Unit {
    override fun invoke() {
        // The cast throws ClassCastException unless item is a DiscoverSong.
        onDownload((item as SearchViewModel.SearchResultItem.DiscoverSong).result)
    }
}
