/*
 * Renders a song's video backdrop by stacking a player view under a blurred cover image inside one
 * clipped box. The manager's state flow decides the layering: while the state is anything other
 * than Ready, the thumbnail covers the surface. On Ready the thumbnail fades out over 500 ms, and
 * it fades back in over 250 ms if the state leaves Ready. The player view is built once by
 * AndroidView and handed to the manager on update, so the manager drives playback while this code
 * only hosts the view.
 */
package com.example.musicplayer.ui.player

import android.content.Context
import android.graphics.Color as AndroidColor
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.example.musicplayer.data.model.Song
import com.example.musicplayer.util.BlurTransformation

/**
 * Composable showing a video surface bound to the [VideoBackdropManager],
 * with a blurred thumbnail drawn over it until the manager reports the
 * video as ready; the thumbnail then fades out to reveal the video.
 */
@Composable
fun VideoBackdrop(
    song: Song,
    manager: VideoBackdropManager,
    shape: Shape = RoundedCornerShape(16.dp),
    modifier: Modifier = Modifier,
) {
    // Each emission from manager.state recomposes this function, which re-evaluates the visibility
    // condition of the thumbnail layer below.
    val state by manager.state.collectAsState()
    val context = LocalContext.current

    Box(
        modifier = modifier
            .fillMaxSize()
            .clip(shape)
            .testTag("video_backdrop"),
        contentAlignment = Alignment.Center,
    ) {
        // ── Live video layer, always mounted so the manager can attach the
        //     player view.
        VideoSurface(manager)

        // ── Blurred thumbnail layer, drawn on top of the video and faded out
        //     once the video is ready.
        AnimatedVisibility(
            visible = state !is VideoState.Ready,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(animationSpec = tween(250)),
            exit = fadeOut(animationSpec = tween(500)),
        ) {
            BlurThumbnail(song = song, shape = shape)
        }
    }
}

@Composable
private fun VideoSurface(manager: VideoBackdropManager) {
    val modifier = Modifier
        .fillMaxSize()
        .testTag("video_backdrop_surface")

    // The factory builds the view once, while update runs after creation and again on later
    // recompositions, so manager.attach may receive the same view more than once.
    AndroidView(
        factory = { ctx ->
            PlayerView(ctx).apply {
                useController = false
                setBackgroundColor(AndroidColor.BLACK)
                // Zoom mode fills the whole box and crops video whose aspect ratio differs,
                // matching the Crop scaling of the thumbnail.
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            }
        },
        update = { view ->
            manager.attach(view)
        },
        modifier = modifier,
    )
}

@Composable
private fun BlurThumbnail(song: Song, shape: Shape) {
    val context = LocalContext.current
    // The dark gradient is what shows when the song has no thumbnail URL or while the image is
    // still loading.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(Color(0xFF101010), Color(0xFF232323)),
                ),
            )
            .testTag("video_backdrop_blur"),
        contentAlignment = Alignment.TopStart,
    ) {
        // With a null URL nothing is drawn here and only the gradient remains; otherwise Coil
        // blurs the decoded bitmap before it is displayed.
        song.thumbnailUrl?.let { url ->
            val request = ImageRequest.Builder(context)
                .data(url)
                .transformations(BlurTransformation(context, 22f, 4f))
                .crossfade(true)
                .build()
            // Clipping with the same shape keeps the image's corners aligned with the outer box.
            AsyncImage(
                model = request,
                contentDescription = song.title,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape),
            )
        }
    }
}
