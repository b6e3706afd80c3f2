/*
 * Shows one fixed message through the given snackbar host, and show suspends until that snackbar
 * is dismissed.
 */
package com.example.musicplayer.ui.search

import androidx.compose.material3.SnackbarHostState

internal class QueuedMessageSnackbar(
    private val snackbarHostState: SnackbarHostState,
    private val queuedMessage: String,
) {

    suspend fun show() {
        snackbarHostState.showSnackbar(queuedMessage)
    }
}
