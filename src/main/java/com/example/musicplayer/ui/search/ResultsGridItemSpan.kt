package com.example.musicplayer.ui.search

import androidx.compose.foundation.lazy.grid.GridItemSpan

/**
 * Adapts a per-item span function to the index-based form a lazy grid asks for. The index must lie
 * within items.
 */
private class ResultsGridItemSpan(
    private val span: (androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>
) : (androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, items[index])
    }
}
