/*
 * Turns the view model's artist toggling into a callback that takes a String.
 */
package com.example.musicplayer.ui.search

private class ToggleArtistHandler(private val viewModel: SearchViewModel) : (String) -> Unit {
    override fun invoke(artist: String) { viewModel.toggleArtist(artist) }
}
