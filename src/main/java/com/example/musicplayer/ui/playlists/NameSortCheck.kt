/*
 * Shows a check icon only when sortMode is NAME and emits nothing otherwise; sortMode is fixed at
 * construction, so a changed mode needs a new instance.
 */
package com.example.musicplayer.ui.playlists

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class NameSortCheck(
    private val sortMode: PlaylistSortMode,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (sortMode == PlaylistSortMode.NAME) {
            Icon(Icons.Filled.Check, contentDescription = null)
        }
    }
}
