/*
 * Builds the per-index row content for a lazy list of playlist songs, routing each card's play,
 * delete and detail actions to the view model.
 */
package com.example.musicplayer.ui.playlists

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.example.musicplayer.data.model.Song
import com.example.musicplayer.ui.components.SongCard

/**
 * Rows are drawn from songs, but a tap plays songsState.value as it is at click time from index i.
 * Any index outside songs throws.
 */
fun PlaylistDetailItemContent(
    songs: List<Song>,
    viewModel: PlaylistDetailViewModel,
    songsState: State<List<Song>>,
): @Composable LazyItemScope.(Int) -> Unit = { i: Int ->
    val song = songs[i]
    SongCard(
        song = song,
        onClick = { viewModel.play(songsState.value, i) },
        onDelete = { viewModel.removeSong(song) },
        onOpenDetail = { viewModel.showDetail(song) },
        isDownloadPending = song.isPending,
    )
}
