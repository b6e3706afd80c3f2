/*
 * Draws one search result as a card: a cropped 16:9 thumbnail, with a small centered spinner while
 * isExtracting is true, above the title, the artist and a row holding the duration and two
 * buttons. The card keeps no state of its own. The caller passes the playing, downloading and
 * extracting flags and the two callbacks, which go unchanged to PreviewButton and DownloadButton.
 */
package com.example.musicplayer.ui.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.musicplayer.scraper.SearchResult

/**
 * One result in the grid: thumbnail (with a small progress mark while its preview stream is
 * extracted), title, [artistName], duration, and the preview and download buttons.
 */
@Composable
fun SearchResultCard(
    result: SearchResult,
    artistName: String,
    isDownloading: Boolean,
    isPlaying: Boolean,
    isExtracting: Boolean,
    onDownload: () -> Unit,
    onPreview: () -> Unit,
) {
    Card(Modifier.fillMaxWidth()) {
        Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f)) {
            // matchParentSize makes the image take the Box's 16:9 size without changing it, and
            // Crop fills that area, cutting off the overflow. The null content description leaves
            // the image out of accessibility text.
            AsyncImage(result.thumbnailUrl, null, modifier = Modifier.matchParentSize(), contentScale = ContentScale.Crop)
            if (isExtracting) CircularProgressIndicator(Modifier.align(Alignment.Center).size(24.dp), strokeWidth = 2.dp)
        }
        Column(Modifier.padding(8.dp)) {
            // The title may wrap to two lines and the artist gets one; any longer text ends in an
            // ellipsis.
            Text(result.title, style = MaterialTheme.typography.titleSmall, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Text(artistName, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // 215000 ms shows as 3:35.
                val seconds = result.durationMs / 1000
                // Integer division drops leftover milliseconds, so 215999 ms also shows as 3:35.
                // Minutes never roll over into hours: 3725000 ms is 3725 s and shows as 62:05.
                Text("%d:%02d".format(seconds / 60, seconds % 60), style = MaterialTheme.typography.labelSmall)
                // The weighted spacer takes the free width, which pushes both buttons to the row's
                // end.
                Spacer(Modifier.weight(1f))
                PreviewButton(onPreview = onPreview, isPreviewPlaying = isPlaying)
                DownloadButton(onDownload = onDownload, isDownloading = isDownloading)
            }
        }
    }
}
