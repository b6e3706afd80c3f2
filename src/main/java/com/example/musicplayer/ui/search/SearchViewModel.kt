/*
 * Runs the search screen. On start it reads a saved flag and either shows an onboarding step for
 * picking artists or loads songs for the artists already saved; free-text search replaces that
 * content with the results for one query. Screen content goes through uiState. A separate
 * previewState tracks one short-lived ExoPlayer used to audition a result. Whenever results are
 * shown, stream URLs for the first six songs are extracted in the background into
 * preloadedStreams, which preview checks before extracting on demand. Downloads are handed to the
 * shared BackgroundJobManager.
 */
package com.example.musicplayer.ui.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.example.musicplayer.MusicPlayerApplication
import com.example.musicplayer.scraper.BackgroundJobManager
import com.example.musicplayer.scraper.SearchEngine
import com.example.musicplayer.scraper.SearchResult
import com.example.musicplayer.scraper.YouTubeExtractor
import com.example.musicplayer.settings.SettingsController
import com.example.musicplayer.util.YouTubeUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

class SearchViewModel(application: Application) : AndroidViewModel(application) {

    // Lightweight onboarding suggestion
    data class ArtistSuggestion(
        val name: String,
        val isRelated: Boolean,
        val thumbnailUrl: String? = null
    )

    /**
     * Each loader replaces the whole value. Onboarding is updated with copy from a freshly read
     * state so that fields changed concurrently survive.
     */
    sealed interface SearchUiState {
        data object Idle : SearchUiState
        /**
         * isLoadingSuggestions is true while thumbnails or related artists are being fetched, and
         * it also makes loadRelatedArtists return early.
         */
        data class Onboarding(
            val selectedArtists: Set<String>,
            val suggestions: List<ArtistSuggestion>,
            val isLoadingSuggestions: Boolean
        ) : SearchUiState
        data object Loading : SearchUiState
        data class Results(
            val query: String,
            val items: List<SearchResultItem>
        ) : SearchUiState
        data class NoResults(val query: String) : SearchUiState
        data class Error(val message: String) : SearchUiState
    }

    /**
     * Song keeps the artist it was loaded for. DiscoverSong keeps the selected artist whose query
     * found it, not the uploader. DiscoverHeader separates the two groups.
     */
    sealed interface SearchResultItem {
        data class Song(val result: SearchResult, val artistName: String) : SearchResultItem
        data class DiscoverHeader(val title: String) : SearchResultItem
        data class DiscoverSong(val result: SearchResult, val fromArtist: String) : SearchResultItem
    }

    /**
     * Playing is a snapshot that is refreshed by player events and, every TICK_MS, by the ticker.
     */
    sealed interface PreviewState {
        data object Idle : PreviewState
        data class Extracting(val url: String) : PreviewState
        data class Playing(
            val result: SearchResult,
            val positionMs: Long,
            val durationMs: Long,
            val isPlaying: Boolean
        ) : PreviewState
        data class Error(val message: String) : PreviewState
    }

    private companion object {
        /**
         * Ticker period, so the shown position refreshes twice a second.
         */
        const val TICK_MS = 500L
    }

    internal val searchEngine = SearchEngine()
    internal val youtubeExtractor = YouTubeExtractor()
    /**
     * The cast requires the Application to be a MusicPlayerApplication; any other type throws
     * ClassCastException when the view model is constructed.
     */
    private val app = application as MusicPlayerApplication
    private val settings: SettingsController = app.settings

    private val _uiState = MutableStateFlow<SearchUiState>(SearchUiState.Idle)
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    internal val _previewState = MutableStateFlow<PreviewState>(PreviewState.Idle)
    val previewState: StateFlow<PreviewState> = _previewState.asStateFlow()

    // Download state shared via BackgroundJobManager
    private val backgroundJobManager: BackgroundJobManager = app.backgroundJobManager
    /**
     * Passed through unchanged, so it reflects every download enqueued with the shared manager,
     * including those from download().
     */
    val activeDownloadUrls: StateFlow<Set<String>> = backgroundJobManager.activeDownloadUrls

    // Map: YouTube URL -> direct stream URL
    internal val preloadedStreams = MutableStateFlow<Map<String, String>>(emptyMap())

    /**
     * At most one preview player exists at a time: preview() calls stopPreview() before building a
     * new one, and releasePlayer() resets this to null.
     */
    private var previewPlayer: ExoPlayer? = null
    private var previewJob: Job? = null
    private var previewTickerJob: Job? = null

    /**
     * loadDiscoverSongs appends one of these at random to each artist name, for example "Name
     * live", so repeated loads can give different discover songs.
     */
    internal val searchQueries = listOf("hits", "popular", "best songs", "2024", "live")

    init {
        viewModelScope.launch {
            // first() reads the stored flag once; later changes to it are not observed here.
            val onboardingCompleted = settings.searchOnboardingCompleted.first()
            if (!onboardingCompleted) {
                startOnboarding()
            } else {
                loadFreshContent()
            }
        }
    }

    // ONBOARDING

    private fun startOnboarding() {
        // Every popular artist starts with no thumbnail and isRelated false;
        // loadThumbnailsParallel fills the thumbnails in afterwards.
        val suggestions = PopularArtists.artists.map { ArtistSuggestion(name = it.name, isRelated = false) }
        _uiState.value = SearchUiState.Onboarding(
            selectedArtists = emptySet(),
            suggestions = suggestions,
            isLoadingSuggestions = true
        )
        // Download thumbnails in parallel
        viewModelScope.launch { loadThumbnailsParallel() }
    }

    /**
     * Runs one search per suggestion concurrently on IO and takes the thumbnail of the first hit.
     * A failed or empty search just leaves that artist without one.
     */
    private suspend fun loadThumbnailsParallel() {
        val state = _uiState.value as? SearchUiState.Onboarding ?: return
        val suggestions = state.suggestions.map { it.name }
        val thumbnails: Map<String, String> = coroutineScope {
            suggestions.map { name ->
                async(Dispatchers.IO) {
                    val thumbnailUrl = try {
                        searchEngine.search(name).firstOrNull()?.thumbnailUrl
                    } catch (e: Exception) {
                        null
                    }
                    // Null pairs are dropped by filterNotNull below, so the map only holds artists
                    // that have a thumbnail.
                    thumbnailUrl?.let { name to it }
                }
            }.awaitAll().filterNotNull().toMap()
        }
        // Reads the state again after the searches. Reusing the earlier snapshot would undo
        // selections the user toggled in the meantime.
        val currentState = _uiState.value as? SearchUiState.Onboarding ?: return
        val suggestionsWithThumbnails = currentState.suggestions.map { suggestion ->
            val url = thumbnails[suggestion.name]
            // Matching by name leaves related artists added meanwhile with their own thumbnails.
            if (url != null) suggestion.copy(thumbnailUrl = url) else suggestion
        }
        _uiState.value = currentState.copy(
            suggestions = suggestionsWithThumbnails,
            isLoadingSuggestions = false
        )
    }

    fun toggleArtist(artistName: String) {
        val state = _uiState.value as? SearchUiState.Onboarding ?: return
        // Toggles membership. With {A}, calling toggleArtist(A) gives {} and calling
        // toggleArtist(B) gives {A, B}.
        val newSelection = if (artistName in state.selectedArtists) {
            state.selectedArtists - artistName
        } else {
            state.selectedArtists + artistName
        }
        _uiState.value = state.copy(selectedArtists = newSelection)
    }

    /**
     * Load related artists based on a base artist.
     * Shows loading state while fetching suggestions.
     */
    fun loadRelatedArtists(artistName: String) {
        val currentState = _uiState.value as? SearchUiState.Onboarding ?: return
        if (currentState.isLoadingSuggestions) return

        viewModelScope.launch {
            // Marking loading before the search makes any second call return early at the guard
            // above until this one finishes.
            _uiState.value = currentState.copy(isLoadingSuggestions = true)

            try {
                val related = withContext(Dispatchers.IO) {
                    searchEngine.search(artistName)
                }
                // Read fresh state AFTER the suspend call to avoid overwriting concurrent changes
                val freshState = _uiState.value as? SearchUiState.Onboarding ?: return@launch
                // Excludes names already suggested or selected so none appears twice. For example,
                // if the uploaders are A, A, B, C and B is already suggested, only A and C are
                // added.
                val existingNames = freshState.suggestions.map { it.name }.toSet() + freshState.selectedArtists
                val newArtists = related
                    .filter { it.uploader.isNotBlank() && it.uploader !in existingNames }
                    .distinctBy { it.uploader }
                    .take(5)
                    .map { ArtistSuggestion(name = it.uploader, isRelated = true, thumbnailUrl = it.thumbnailUrl) }
                _uiState.value = freshState.copy(
                    suggestions = freshState.suggestions + newArtists,
                    isLoadingSuggestions = false
                )
            } catch (e: Exception) {
                // On failure the suggestion list stays unchanged and only the loading flag is
                // cleared.
                val freshState = _uiState.value as? SearchUiState.Onboarding ?: return@launch
                _uiState.value = freshState.copy(isLoadingSuggestions = false)
            }
        }
    }

    fun completeOnboarding() {
        val state = _uiState.value as? SearchUiState.Onboarding ?: return
        // Onboarding cannot finish with no artist selected.
        if (state.selectedArtists.isEmpty()) return

        viewModelScope.launch {
            // Both settings are written before loadFreshContent runs, because it reads the artist
            // list back from settings rather than from this state.
            settings.setSearchOnboardingCompleted(true)
            settings.setSelectedArtists(state.selectedArtists)
            loadFreshContent()
        }
    }

    // MAIN CONTENT

    fun loadFreshContent() {
        viewModelScope.launch {
            // Loading is also the marker checked after the loads, so a state set elsewhere during
            // loading is not overwritten.
            _uiState.value = SearchUiState.Loading

            try {
                val selectedArtists = settings.selectedArtists.first()

                // With no saved artists there is nothing to query, so the screen returns to Idle.
                if (selectedArtists.isEmpty()) {
                    _uiState.value = SearchUiState.Idle
                    return@launch
                }

                // These two loads run one after the other; each runs its artists in parallel.
                val artistResults = loadArtistSongs(selectedArtists)
                val discoverResults = loadDiscoverSongs(selectedArtists)

                // Only update UI if we're still in Loading state (not cancelled)
                if (_uiState.value is SearchUiState.Loading) {
                    if (artistResults.isEmpty() && discoverResults.isEmpty()) {
                        // joinToString uses ", " as the separator, so artists A and B give the
                        // query "A, B".
                        _uiState.value = SearchUiState.NoResults(selectedArtists.joinToString())
                    } else {
                        val items = buildGridItems(artistResults, discoverResults)
                        // Only the first six main songs after shuffling are preloaded; discover
                        // songs are not.
                        val topSongs = items.filterIsInstance<SearchResultItem.Song>()
                            .take(6).map { it.result }
                        preloadStreamUrls(topSongs)
                        _uiState.value = SearchUiState.Results(
                            query = selectedArtists.joinToString(),
                            items = items
                        )
                    }
                }
            } catch (e: Exception) {
                _uiState.value = SearchUiState.Error(e.message ?: e.javaClass.simpleName)
            }
        }
    }

    /**
     * A failed search counts as empty, and artists with no songs are left out of the map, so one
     * artist's error never fails the whole load.
     */
    private suspend fun loadArtistSongs(artists: Set<String>): Map<String, List<SearchResult>> {
        return coroutineScope {
            artists.map { artist ->
                async(Dispatchers.IO) {
                    val songs = try {
                        searchEngine.search(artist)
                    } catch (e: Exception) {
                        emptyList()
                    }
                    artist to songs
                }
            }.awaitAll().filter { it.second.isNotEmpty() }.toMap()
        }
    }

    /**
     * Each artist gets its own random query. Hits by any selected artist are removed, and each
     * pair keeps the artist whose query found it. Duplicates across artists are kept.
     */
    private suspend fun loadDiscoverSongs(selectedArtists: Set<String>): List<Pair<String, SearchResult>> {
        return coroutineScope {
            selectedArtists.map { artist ->
                async(Dispatchers.IO) {
                    val results = try {
                        searchEngine.search("$artist ${searchQueries.random()}")
                    } catch (e: Exception) {
                        emptyList()
                    }
                    // Keep only songs by artists the user hasn't selected yet
                    results
                        .filter { it.uploader.isNotBlank() && it.uploader !in selectedArtists }
                        .map { artist to it }
                }
            }.awaitAll().flatten()
        }
    }

    private fun buildGridItems(
        mainResults: Map<String, List<SearchResult>>,
        discoverResults: List<Pair<String, SearchResult>>
    ): List<SearchResultItem> {
        // Shuffling mixes the selected artists together, while discover songs keep their order
        // after the header.
        val mainSongs = mainResults.flatMap { (artist, results) ->
            results.map { SearchResultItem.Song(it, artist) }
        }.shuffled()

        return buildList {
            addAll(mainSongs)
            // The header is added only when at least one discover song exists.
            if (discoverResults.isNotEmpty()) {
                add(SearchResultItem.DiscoverHeader("Descubrir nuevos artistas"))
                discoverResults.forEach { (artistName, result) ->
                    add(SearchResultItem.DiscoverSong(result, artistName))
                }
            }
        }
    }

    // SEARCH

    fun search(query: String) {
        // Blank input is ignored and the current state is kept.
        if (query.isBlank()) return
        viewModelScope.launch {
            _uiState.value = SearchUiState.Loading
            // Any exception from the search becomes an Error state. Unlike loadFreshContent, the
            // result is set without checking that the state is still Loading.
            val newState = runCatching { searchEngine.search(query) }.fold(
                onSuccess = { results ->
                    if (results.isEmpty()) SearchUiState.NoResults(query)
                    else {
                        preloadStreamUrls(results.take(6))
                        // Plain search has no requested artist, so each song is labelled with its
                        // uploader.
                        SearchUiState.Results(query, results.map { SearchResultItem.Song(it, it.uploader) })
                    }
                },
                onFailure = { SearchUiState.Error(it.message ?: it.javaClass.simpleName) }
            )
            _uiState.value = newState
        }
    }

    private fun preloadStreamUrls(results: List<SearchResult>) {
        viewModelScope.launch {
            // The preference is read once, so all URLs in this batch use the same setting.
            val preferOpus = settings.preferOpus.value
            val preloaded = mutableMapOf<String, String>()

            // coroutineScope waits for every extraction before the batch is published in one
            // update.
            coroutineScope {
                results.forEach { result ->
                    launch(Dispatchers.IO) {
                        try {
                            val streamUrl = youtubeExtractor.extractAudioStreamUrl(result.url, preferOpus)
                            // The launches run in parallel on IO threads, so writes to this plain
                            // map are serialized.
                            synchronized(preloaded) { preloaded[result.url] = streamUrl }
                        } catch (e: Exception) {
                            // Preloading is best-effort; preview extracts on demand
                        }
                    }
                }
            }

            if (preloaded.isNotEmpty()) {
                // Merges into the existing cache. A URL extracted again overwrites its entry, and
                // entries are never removed here.
                preloadedStreams.value = preloadedStreams.value + preloaded
            }
        }
    }

    // PREVIEW PLAYER

    fun preview(result: SearchResult) {
        val currentState = _previewState.value
        // Tapping the result that is already playing toggles pause instead of restarting it.
        if (currentState is PreviewState.Playing && currentState.result.url == result.url) {
            togglePreviewPlayPause()
            return
        }

        // Stops any earlier preview and its player before extracting the new one.
        stopPreview()
        _previewState.value = PreviewState.Extracting(result.url)

        previewJob = viewModelScope.launch {
            try {
                // A cached stream URL skips extraction entirely.
                val streamUrl = preloadedStreams.value[result.url]
                    ?: withContext(Dispatchers.IO) {
                        youtubeExtractor.extractAudioStreamUrl(result.url, settings.preferOpus.value)
                    }

                // Skips building a player if the job was cancelled, for example by stopPreview,
                // while the URL was being resolved.
                if (!isActive) return@launch

                val player = ExoPlayer.Builder(getApplication()).build()
                previewPlayer = player
                player.addListener(object : Player.Listener {
                    // Playing is set only from here and the ticker, so the state stays Extracting
                    // until playback actually starts.
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        updatePreviewPlayingState(player, result)
                    }

                    override fun onPlaybackStateChanged(playbackState: Int) {
                        // When the track ends, the player is released and the preview returns to
                        // Idle.
                        if (playbackState == Player.STATE_ENDED) {
                            releasePlayer()
                            _previewState.value = PreviewState.Idle
                        }
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        releasePlayer()
                        _previewState.value = PreviewState.Error(error.message ?: error.errorCodeName)
                    }
                })
                player.setMediaItem(MediaItem.fromUri(streamUrl))
                player.prepare()
                player.play()

                // Started after play() so the ticker finds previewPlayer already set.
                startPreviewTicker(result)
            } catch (e: Exception) {
                // A cancellation from stopPreview does not surface as an Error.
                if (isActive) {
                    _previewState.value = PreviewState.Error(e.message ?: e.javaClass.simpleName)
                }
            }
        }
    }

    fun togglePreviewPlayPause() {
        previewPlayer?.let {
            // Does nothing without a player; the listener reflects the new play state.
            if (it.isPlaying) it.pause() else it.play()
        }
    }

    fun seekPreview(positionMs: Long) {
        previewPlayer?.seekTo(positionMs)
    }

    fun stopPreview() {
        // Cancels the job first so a pending extraction cannot create a player after the release.
        previewJob?.cancel()
        previewJob = null
        releasePlayer()
        _previewState.value = PreviewState.Idle
    }

    // DOWNLOAD

    fun download(result: SearchResult) {
        // The job is keyed by the result URL, which activeDownloadUrls reports while it runs.
        backgroundJobManager.enqueue(BackgroundJobManager.JobType.DOWNLOAD, result.url)
    }

    fun downloadFromUrl(url: String, playlistName: String? = null) {
        // Uses the application context and passes playlistName through; it defaults to null.
        YouTubeUrl.enqueue(getApplication(), url, playlistName)
    }

    // HELPERS

    internal fun updatePreviewPlayingState(player: ExoPlayer, result: SearchResult) {
        _previewState.value = PreviewState.Playing(
            result = result,
            positionMs = player.currentPosition,
            durationMs = player.duration.coerceAtLeast(0),
            isPlaying = player.isPlaying
        )
    }

    private fun startPreviewTicker(result: SearchResult) {
        previewTickerJob?.cancel()
        previewTickerJob = viewModelScope.launch {
            while (isActive) {
                previewPlayer?.let {
                    // Refreshes only while in Playing, so Extracting, Idle or Error states are
                    // never overwritten.
                    if (_previewState.value is PreviewState.Playing) {
                        updatePreviewPlayingState(it, result)
                    }
                }
                delay(TICK_MS)
            }
        }
    }

    internal fun releasePlayer() {
        // The ticker is cancelled before release so it never reads a released player.
        previewTickerJob?.cancel()
        previewTickerJob = null
        previewPlayer?.release()
        previewPlayer = null
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the player and stops any pending preview when the view model is destroyed.
        releasePlayer()
        previewJob?.cancel()
    }
}
