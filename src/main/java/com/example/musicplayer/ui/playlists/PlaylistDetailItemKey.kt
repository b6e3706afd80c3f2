package com.example.musicplayer.ui.playlists

import com.example.musicplayer.data.model.Song

// Adapts an (index, song) key function to the index-only form used by the lazy list.
fun PlaylistDetailItemKey(songs: List<Song>, key: (Int, Song) -> Any): (Int) -> Any = { i: Int -> key(i, songs[i]) }
