/*
 * Renders an add icon button for a row scope, such as a top bar's actions slot; a tap sets the
 * shared showCreateDialog state to true.
 */
package com.example.musicplayer.ui.playlists

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class CreatePlaylistButton(
    private val showCreateDialog: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Only ever writes true, because this button never resets the flag to false.
        IconButton(onClick = { showCreateDialog.value = true }) {
            Icon(Icons.Filled.Add, contentDescription = "New playlist")
        }
    }
}
