/*
 * Maps a grid index to its item's content type through items[index]; an out-of-range index throws.
 */
package com.example.musicplayer.ui.playlists

private class ItemContentTypeLookup(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
