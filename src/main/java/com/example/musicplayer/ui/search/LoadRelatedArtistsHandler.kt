/*
 * Turns the view model's related-artist loading into a callback that takes a String.
 */
package com.example.musicplayer.ui.search

private class LoadRelatedArtistsHandler(private val viewModel: SearchViewModel) : (String) -> Unit {
    override fun invoke(artist: String) { viewModel.loadRelatedArtists(artist) }
}
