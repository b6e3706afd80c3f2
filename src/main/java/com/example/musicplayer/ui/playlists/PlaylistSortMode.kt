package com.example.musicplayer.ui.playlists

/** How the list of playlists is ordered. */
enum class PlaylistSortMode { RECENT, NAME }
