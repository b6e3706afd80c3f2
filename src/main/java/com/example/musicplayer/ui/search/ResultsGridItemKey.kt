/*
 * Turns a per-item key function into an index-based one through items[index].
 */
package com.example.musicplayer.ui.search

private class ResultsGridItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
