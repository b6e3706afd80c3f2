/*
 * Renders one song row of a lazy list as a SongCard, with the row's index looked up in items. Play
 * actions go through the view model, while delete and add-to-playlist only store the song in the
 * shared state holders passed to the constructor.
 */
package com.example.musicplayer.ui.songs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.example.musicplayer.data.model.Song
import com.example.musicplayer.ui.components.SongCard

/**
 * Item content for the songs list: renders one [SongCard] per index and remembers its callbacks per song.
 */
class SongItemContent(
    private val items: List<Song>,
    private val viewModel: SongsViewModel,
    private val songToDelete: MutableState<Song?>,
    private val songForPlaylist: MutableState<Song?>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // index must lie within items, or the lookup throws.
        val song = items[index]
        // Keyed on viewModel and song, so recompositions reuse the same lambda until either
        // changes.
        val onPlay = remember(viewModel, song) {
            { viewModel.playSong(song) }
        }
        val onPlayNext = remember(viewModel, song) {
            { viewModel.playSongNext(song) }
        }
        // Only records the song in songToDelete and deletes nothing itself.
        val onDelete = remember(song) {
            { songToDelete.value = song }
        }
        val onAddToPlaylist = remember(song) { { songForPlaylist.value = song } }
        // isPendingDelete is not remembered and is queried again on every recomposition.
        SongCard(
            song = song,
            onPlay = onPlay,
            onPlayNext = onPlayNext,
            onDelete = onDelete,
            onAddToPlaylist = onAddToPlaylist,
            isPendingDelete = viewModel.isPending(song)
        )
    }
}
