/*
 * Shows a check icon only when sortMode is RECENT and emits nothing otherwise; sortMode is fixed
 * at construction, so a changed mode needs a new instance.
 */
package com.example.musicplayer.ui.playlists

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class RecentSortCheck(
    private val sortMode: PlaylistSortMode,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (sortMode == PlaylistSortMode.RECENT) {
            Icon(Icons.Filled.Check, contentDescription = null)
        }
    }
}
