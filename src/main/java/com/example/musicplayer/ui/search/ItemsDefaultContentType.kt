/*
 * A content-type function that gives every item the same null type.
 */
package com.example.musicplayer.ui.search

internal object ItemsDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
