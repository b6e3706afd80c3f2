/*
 * Returns null for every item, whatever it is, and fits the (Any) -> Any? shape that
 * ItemContentTypeLookup takes.
 */
package com.example.musicplayer.ui.playlists

private object NullItemKey : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
