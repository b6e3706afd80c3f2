/*
 * Shows the full-screen player from the playback controller's state flow, with a muted video
 * backdrop above the song details. The controller comes from the application object, so this
 * screen and the library screens share one playback. Each emitted state recomposes the texts, the
 * progress bar and the play/pause icon. One remembered VideoBackdropManager is told to load every
 * new current song and is released when the screen leaves composition. Everything under the close
 * button is skipped while no song is loaded.
 */
package com.example.musicplayer.ui.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.musicplayer.MusicPlayerApplication
import com.example.musicplayer.R

/** Full-screen player over the tabs: video backdrop, song details, progress and the controls. */
@Composable
fun PlayerScreen(onClose: () -> Unit) {
    val context = LocalContext.current
    val controller = (context.applicationContext as MusicPlayerApplication).playbackController
    // Position updates arrive through this state too, so the progress bar and both times redraw as
    // playback moves.
    val state by controller.state.collectAsState()
    val song = state.currentSong
    // Without keys, remember keeps a single manager for this composition. It is built with the
    // application context, which outlives any one activity.
    val manager = remember { VideoBackdropManager(context.applicationContext) }
    // Keyed on that same manager, so release runs once, when the screen leaves composition. It
    // cancels any extraction still running and frees the ExoPlayer.
    DisposableEffect(manager) { onDispose { manager.release() } }
    // Reruns whenever song changes. load drops the previous video before starting the new one. A
    // null song loads nothing.
    LaunchedEffect(song) { song?.let(manager::load) }

    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Box(Modifier.fillMaxWidth()) {
                IconButton(onClick = onClose) { playerCloseIcon() }
            }
            if (song != null) {
                // weight(1f) gives the backdrop all the height left over after the texts, progress
                // bar and controls.
                Box(Modifier.fillMaxWidth().weight(1f)) { VideoBackdrop(song, manager) }
                Text(song.title, Modifier.padding(top = 16.dp), style = MaterialTheme.typography.titleLarge)
                Text(song.artist, color = MaterialTheme.colorScheme.onSurfaceVariant)
                song.audioFormatLabel()?.let { Text(it, style = MaterialTheme.typography.labelMedium) }
                // The lambda form reads the state when drawing. For example, 45000 of 180000 ms
                // gives 0.25, and a duration of 0 gives 0f rather than dividing by zero.
                LinearProgressIndicator(
                    progress = { if (state.durationMs > 0) state.positionMs.toFloat() / state.durationMs else 0f },
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                )
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    // Minutes are not folded into hours, so 3725000 ms reads "62:05".
                    Text(formatTime(state.positionMs), style = MaterialTheme.typography.labelSmall)
                    Text(formatTime(state.durationMs), style = MaterialTheme.typography.labelSmall)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = controller::previous) { previousIcon() }
                    IconButton(onClick = controller::togglePlayPause, modifier = Modifier.size(64.dp)) {
                        // The label follows the same isPlaying flag as the icon, so the content
                        // description always names the action the icon shows.
                        val label = if (state.isPlaying) R.string.action_pause else R.string.action_play
                        Icon(
                            if (state.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                            contentDescription = stringResource(label),
                            modifier = Modifier.size(48.dp),
                        )
                    }
                    IconButton(onClick = controller::next) { nextIcon() }
                }
            }
        }
    }
}

/** 83000 ms -> "1:23". */
private fun formatTime(ms: Long): String = "%d:%02d".format(ms / 60_000, ms / 1000 % 60)
