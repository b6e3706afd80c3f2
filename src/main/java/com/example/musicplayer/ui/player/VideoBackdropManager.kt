package com.example.musicplayer.ui.player

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.example.musicplayer.data.model.Song
import com.example.musicplayer.scraper.YouTubeExtractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Plays the current song's video, muted and looping, for [VideoBackdrop]. Use it from the main
 * thread; [release] it when the player screen goes.
 */
class VideoBackdropManager(private val context: Context) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val _state = MutableStateFlow<VideoState>(VideoState.Idle)
    val state: StateFlow<VideoState> = _state.asStateFlow()
    private var player: ExoPlayer? = null
    private var view: PlayerView? = null
    private var job: Job? = null

    /** Drops the previous video and loads [song]'s: Loading, then Ready or Error (also without a link). */
    fun load(song: Song) {
        job?.cancel()
        player?.release()
        player = null
        view?.player = null
        val url = song.youtubeUrl
        if (url.isNullOrBlank()) {
            _state.value = VideoState.Error(song)
            return
        }
        _state.value = VideoState.Loading(song)
        job = scope.launch {
            try {
                val videoUrl = withContext(Dispatchers.IO) { YouTubeExtractor().extractVideoStreamUrl(url) }
                val p = ExoPlayer.Builder(context).build()
                p.volume = 0f
                p.repeatMode = Player.REPEAT_MODE_ONE
                p.addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        if (playbackState == Player.STATE_READY) _state.value = VideoState.Ready(song)
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        _state.value = VideoState.Error(song)
                    }
                })
                p.setMediaItem(MediaItem.fromUri(videoUrl))
                p.prepare()
                p.play()
                player = p
                view?.player = p
            } catch (e: Exception) {
                // A cancelled load (another song, or release) also lands here: no error then.
                if (isActive) _state.value = VideoState.Error(song)
            }
        }
    }

    /** Gives [view] the video player; called on every recomposition, so only a change is set. */
    fun attach(view: PlayerView) {
        this.view = view
        if (view.player !== player) view.player = player
    }

    fun release() {
        scope.cancel()
        player?.release()
        player = null
        view?.player = null
        view = null
    }
}
