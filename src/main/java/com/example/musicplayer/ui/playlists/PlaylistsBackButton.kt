/*
 * Navigation icon that, when onBack is given, shows a back-arrow button that calls it on tap; the
 * auto-mirrored arrow flips in right-to-left layouts.
 */
package com.example.musicplayer.ui.playlists

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class PlaylistsBackButton(
    private val onBack: (() -> Unit)?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null onBack emits nothing and leaves the slot empty.
        if (onBack != null) {
            IconButton(onClick = onBack) {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Back",
                )
            }
        }
    }
}
