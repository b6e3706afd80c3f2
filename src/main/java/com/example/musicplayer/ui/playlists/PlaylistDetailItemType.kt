package com.example.musicplayer.ui.playlists

import com.example.musicplayer.data.model.Song

// All rows share the default content type.
fun PlaylistDetailItemType(songs: List<Song>): (Int) -> Any? = { i: Int ->
    songs[i]
    null
}
