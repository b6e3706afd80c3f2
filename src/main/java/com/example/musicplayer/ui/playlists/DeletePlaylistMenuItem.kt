/*
 * Builds a Delete entry for a dropdown menu from a delete callback and the menu's open flag, and
 * selecting it closes the menu before running onDelete.
 */
package com.example.musicplayer.ui.playlists

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class DeletePlaylistMenuItem(
    private val onDelete: () -> Unit,
    private val menuOpen: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // menuOpen is cleared before onDelete runs, and the icon's content description is null
        // since the Delete text already names the item.
        DropdownMenuItem(
            text = { Text("Delete") },
            onClick = {
                menuOpen.value = false
                onDelete()
            },
            leadingIcon = { Icon(Icons.Filled.Delete, contentDescription = null) },
        )
    }
}
