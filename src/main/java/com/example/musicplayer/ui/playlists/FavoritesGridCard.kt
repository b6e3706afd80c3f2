/*
 * Draws the favourites tile of the library grid as a clickable primary-container card. Its square
 * top holds a heart icon, with the favourites title and the song count underneath. It has no
 * state: the count and the click handler come from the caller.
 */
package com.example.musicplayer.ui.playlists

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.musicplayer.R

/** The favourites card of the library grid: a heart, favorites_title and [count] songs. */
@Composable
fun FavoritesGridCard(count: Int, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
    ) {
        // Full width plus aspectRatio(1f) makes the icon area square, the same top shape
        // PlaylistGridCard uses, so tiles in a grid row line up.
        Box(Modifier.fillMaxWidth().aspectRatio(1f), contentAlignment = Alignment.Center) {
            // The icon is decorative because the title below already names the card.
            Icon(Icons.Filled.Favorite, contentDescription = null, modifier = Modifier.size(48.dp))
        }
        Text(
            stringResource(R.string.favorites_title),
            style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.padding(start = 12.dp, top = 8.dp),
        )
        // count fills the playlist_song_count format string, which PlaylistGridCard also uses, so
        // both kinds of card word their counts alike.
        Text(
            stringResource(R.string.playlist_song_count, count),
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(start = 12.dp, bottom = 12.dp),
        )
    }
}
