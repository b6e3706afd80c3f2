package com.example.musicplayer

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.example.musicplayer.ui.player.PlayerScreen
import com.example.musicplayer.ui.playlists.FavoritesScreen
import com.example.musicplayer.ui.playlists.PlaylistDetailScreen
import com.example.musicplayer.ui.playlists.PlaylistsScreen
import com.example.musicplayer.ui.search.SearchScreen
import com.example.musicplayer.ui.songs.SongsScreen

/** The start: the Search, Library and Songs tabs, with the player screen over them when opened. */
class MainActivity : ComponentActivity() {

    private enum class Tab(val label: Int) { SEARCH(R.string.nav_search), LIBRARY(R.string.nav_library), SONGS(R.string.nav_songs) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { MaterialTheme { App() } }
    }

    @Composable
    private fun App() {
        val tab = remember { mutableStateOf(Tab.SEARCH) }
        val showPlayer = remember { mutableStateOf(false) }
        // Library sub-screens: an open playlist, or the favourites list.
        val openPlaylist = remember { mutableStateOf<Long?>(null) }
        val showFavorites = remember { mutableStateOf(false) }
        Scaffold(
            bottomBar = {
                NavigationBar {
                    Tab.entries.forEach { t ->
                        NavigationBarItem(
                            selected = tab.value == t,
                            onClick = { tab.value = t },
                            icon = {
                                Icon(
                                    when (t) {
                                        Tab.SEARCH -> Icons.Filled.Search
                                        Tab.LIBRARY -> Icons.Filled.LibraryMusic
                                        Tab.SONGS -> Icons.Filled.MusicNote
                                    },
                                    contentDescription = null,
                                )
                            },
                            label = { Text(stringResource(t.label)) },
                        )
                    }
                }
            },
        ) { padding ->
            Box(Modifier.padding(padding)) {
                when (tab.value) {
                    Tab.SEARCH -> SearchScreen()
                    Tab.SONGS -> SongsScreen(showPlayer)
                    Tab.LIBRARY -> {
                        val playlistId = openPlaylist.value
                        when {
                            playlistId != null ->
                                PlaylistDetailScreen(playlistId, onBack = { openPlaylist.value = null }, showPlayer)
                            showFavorites.value ->
                                FavoritesScreen(onBack = { showFavorites.value = false }, showPlayer)
                            else -> PlaylistsScreen(
                                onOpenPlaylist = { openPlaylist.value = it },
                                onOpenFavorites = { showFavorites.value = true },
                                showPlayer = showPlayer,
                            )
                        }
                    }
                }
            }
        }
        if (showPlayer.value) PlayerScreen(onClose = { showPlayer.value = false })
    }
}
