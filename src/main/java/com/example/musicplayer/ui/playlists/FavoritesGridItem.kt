/*
 * Grid-cell content for a favorites card that reads the current favorite count and passes it, with
 * the open callback, to FavoritesGridCard.
 */
package com.example.musicplayer.ui.playlists

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

private class FavoritesGridItem(
    private val onOpenFavorites: () -> Unit,
    private val favoriteCount: State<Int>,
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        // Reading value here makes this cell recompose when the count changes.
        FavoritesGridCard(favoriteCount.value, onOpenFavorites)
    }
}
