/*
 * Holds three player-control icons as composable lambda values, not functions, so each can go
 * straight into any parameter of type @Composable () -> Unit. Each draws a filled Material icon,
 * with its content description read from string resources so it follows the device locale.
 */
package com.example.musicplayer.ui.player

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.musicplayer.R

/**
 * No modifier is passed, so this icon keeps Icon's default size.
 */
internal val playerCloseIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.KeyboardArrowDown,
        contentDescription = stringResource(R.string.player_close),
    )
}

/**
 * Fixed at 40.dp, the same size as nextIcon, so the two skip controls stay matched.
 */
internal val previousIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.SkipPrevious,
        contentDescription = stringResource(R.string.player_previous),
        modifier = Modifier.size(size = 40.dp),
    )
}

internal val nextIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.SkipNext,
        contentDescription = stringResource(R.string.player_next),
        modifier = Modifier.size(size = 40.dp),
    )
}
