/*
 * Draws the library's filter chips and sort menu as controlled UI. The active filter and sort
 * arrive as parameters, and each choice is reported through onFilter or onSort, so the caller's
 * state decides what shows as selected. The only state kept here is whether the sort menu is open.
 */
package com.example.musicplayer.ui.playlists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.musicplayer.R

/** Filter chips (all / playlists) and the sort menu, whose active mode is checked. */
@Composable
fun LibraryFilterBar(
    filter: LibraryFilter,
    sort: PlaylistSortMode,
    onFilter: (LibraryFilter) -> Unit,
    onSort: (PlaylistSortMode) -> Unit,
) {
    // remember keeps the open flag across recompositions only; it starts closed again if the bar
    // leaves composition.
    val menuOpen = remember { mutableStateOf(false) }
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // One chip is drawn per enum entry. ALL gets library_filter_all, and every other entry
        // gets the playlists label.
        LibraryFilter.entries.forEach { f ->
            FilterChip(
                selected = filter == f,
                onClick = { onFilter(f) },
                label = {
                    Text(stringResource(if (f == LibraryFilter.ALL) R.string.library_filter_all else R.string.library_filter_playlists))
                },
            )
        }
        // The weighted spacer takes all the leftover width, which pushes the sort button to the
        // end of the row.
        Spacer(Modifier.weight(1f))
        Box {
            TextButton(onClick = { menuOpen.value = true }) { Text(stringResource(R.string.sort_label)) }
            // The Box around the button anchors the menu beneath it. A tap outside or back closes
            // it without calling onSort.
            DropdownMenu(expanded = menuOpen.value, onDismissRequest = { menuOpen.value = false }) {
                // Each item closes the menu before reporting its mode, and picking the mode
                // already active still calls onSort.
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.library_sort_recent)) },
                    onClick = { menuOpen.value = false; onSort(PlaylistSortMode.RECENT) },
                    trailingIcon = { RecentSortCheck(sort)() },
                )
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.library_sort_name)) },
                    onClick = { menuOpen.value = false; onSort(PlaylistSortMode.NAME) },
                    trailingIcon = { NameSortCheck(sort)() },
                )
            }
        }
    }
}
