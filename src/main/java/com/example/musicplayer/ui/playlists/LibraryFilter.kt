/*
 * Names the two library filter choices, ALL and PLAYLISTS, as an enum.
 */
package com.example.musicplayer.ui.playlists

enum class LibraryFilter { ALL, PLAYLISTS }
