package com.example.musicplayer.player

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.example.musicplayer.data.model.Song
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The app's one music player (create it on the main thread). [queue] mirrors the player's media
 * items index for index, so the current item's index names the current song.
 */
class PlaybackController(context: Context) {
    data class PlaybackState(
        val currentSong: Song? = null,
        val isPlaying: Boolean = false,
        val positionMs: Long = 0,
        val durationMs: Long = 0,
    )

    private val player = ExoPlayer.Builder(context).build()
    private val queue = mutableListOf<Song>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var ticker: Job? = null
    private val _state = MutableStateFlow(PlaybackState())
    val state: StateFlow<PlaybackState> = _state.asStateFlow()

    init {
        player.addListener(object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) = update()
        })
    }

    fun play(songs: List<Song>, index: Int) {
        queue.clear()
        queue.addAll(songs)
        player.setMediaItems(songs.map(::item), index, 0L)
        player.prepare()
        player.play()
        update()
    }

    fun togglePlayPause() {
        if (player.playWhenReady) player.pause() else player.play()
    }

    fun next() = player.seekToNextMediaItem()

    fun previous() = player.seekToPreviousMediaItem()

    /** Inserts [song] right after the current one; plays it when nothing is queued. */
    fun playNext(song: Song) {
        if (queue.isEmpty()) return play(listOf(song), 0)
        val at = player.currentMediaItemIndex + 1
        queue.add(at, song)
        player.addMediaItem(at, item(song))
    }

    private fun item(song: Song) = MediaItem.Builder()
        .setUri(song.toUri())
        .setMediaId(song.id.toString())
        .build()

    /** Publishes the player's state; while it plays, a ticker refreshes the position every 500 ms. */
    private fun update() {
        _state.value = PlaybackState(
            currentSong = queue.getOrNull(player.currentMediaItemIndex),
            isPlaying = player.isPlaying,
            positionMs = player.currentPosition,
            // duration is C.TIME_UNSET (negative) until known.
            durationMs = player.duration.coerceAtLeast(0L),
        )
        if (!player.isPlaying) ticker?.cancel()
        else if (ticker?.isActive != true) ticker = scope.launch {
            while (true) {
                delay(500)
                update()
            }
        }
    }
}
