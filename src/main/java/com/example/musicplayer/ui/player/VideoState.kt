/*
 * Holds one video fetch state at a time; Loading and Ready always carry their song.
 */
package com.example.musicplayer.ui.player

import com.example.musicplayer.data.model.Song

/** Fetch lifecycle of a song's video. */
sealed interface VideoState {
    data object Idle : VideoState
    data class Loading(val song: Song) : VideoState
    data class Ready(val song: Song) : VideoState
    /**
     * The song may be null, so a failure can carry no song.
     */
    data class Error(val song: Song?) : VideoState
}
