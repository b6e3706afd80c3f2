/*
 * Builds the Search tab from the flows of SearchViewModel. An Onboarding state shows artist
 * picking. Any other state shows a search field above a box that renders results, loading, no
 * results, an error or an empty prompt. Submitting the field either queues a link download or
 * starts a search, and every queued download, from the field or from a card, shows a snackbar. The
 * preview bar slides in whenever the preview state is not Idle. Artist taps call toggleArtist and
 * loadRelatedArtists on the same view model, and the Continue button calls completeOnboarding.
 */
package com.example.musicplayer.ui.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.example.musicplayer.R
import com.example.musicplayer.scraper.SearchResult
import com.example.musicplayer.ui.search.SearchViewModel.SearchResultItem
import com.example.musicplayer.ui.search.SearchViewModel.SearchUiState
import kotlinx.coroutines.launch

/**
 * The Search tab: onboarding on first start, else a search field over the feed or the results,
 * with the preview bar at the bottom. Text starting with "http" is downloaded as a link.
 */
@Composable
fun SearchScreen() {
    // viewModel() returns the instance scoped to the surrounding ViewModelStoreOwner, so its state
    // outlives recomposition.
    val viewModel = viewModel<SearchViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    // This is kept as a State object rather than delegated because PreviewBottomBarContent takes
    // the State itself, while the grid and the visibility check read .value.
    val previewState = viewModel.previewState.collectAsState()
    val downloadingUrls by viewModel.activeDownloadUrls.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // The string is resolved here during composition, because stringResource is a composable and
    // can't be called inside the coroutine that showQueued launches.
    val queued = stringResource(R.string.search_download_queued)
    // Each call launches a separate coroutine on the composition's scope, which is cancelled when
    // SearchScreen leaves the composition.
    val showQueued = { scope.launch { QueuedMessageSnackbar(snackbarHostState, queued).show() } }
    // The field text is kept only with remember, so it is not restored after a configuration
    // change, and a submit does not clear it.
    var text by remember { mutableStateOf("") }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            // Copying into a local val lets the if and when smart-cast the state; the delegated
            // uiState property can't be smart-cast.
            val state = uiState
            if (state is SearchUiState.Onboarding) {
                OnboardingContent(state, viewModel, Modifier.weight(1f))
            } else {
                OutlinedTextField(
                    value = text,
                    onValueChange = { text = it },
                    label = { Text(stringResource(R.string.search_hint)) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = {
                        val query = text.trim()
                        if (query.startsWith("http")) {
                            // Only the prefix of the trimmed text is tested, so both http and
                            // https links come here. The snackbar is shown at once, whatever
                            // downloadFromUrl does with the link. Text that is blank after
                            // trimming goes to search as an empty string.
                            viewModel.downloadFromUrl(query)
                            showQueued()
                        } else viewModel.search(query)
                    }),
                    modifier = Modifier.fillMaxWidth().padding(12.dp),
                )
                // weight(1f) gives this box the height left between the field and the preview bar.
                Box(Modifier.weight(1f).fillMaxWidth().padding(horizontal = 12.dp)) {
                    when (state) {
                        is SearchUiState.Results -> {
                            val gridItems = state.items
                            // resultOrNull is null for a header, so tapping one neither downloads
                            // nor shows the snackbar.
                            val onDownload: (SearchResultItem) -> Unit = { item ->
                                item.resultOrNull()?.let { viewModel.download(it); showQueued() }
                            }
                            val onPreview: (SearchResultItem) -> Unit = { item -> item.resultOrNull()?.let(viewModel::preview) }
                            val spacing = Arrangement.spacedBy(8.dp)
                            // Two fixed columns with an 8dp gap in both directions.
                            LazyVerticalGrid(GridCells.Fixed(2), verticalArrangement = spacing, horizontalArrangement = spacing) {
                                // A DiscoverHeader spans the whole row (maxLineSpan, which is 2
                                // here), and every other item takes one cell. For example, [Song,
                                // Song, DiscoverHeader, DiscoverSong] lays out as two cards, then
                                // a full-width header, then one card.
                                items(gridItems.size, span = {
                                    if (gridItems[it] is SearchResultItem.DiscoverHeader) GridItemSpan(maxLineSpan) else GridItemSpan(1)
                                }) {
                                    // SearchResultsGridItem returns the cell content as a
                                    // function, which is invoked at once with this item scope and
                                    // the index.
                                    SearchResultsGridItem(gridItems, downloadingUrls, previewState.value, onDownload, onPreview)(this, it)
                                }
                            }
                        }
                        // Loading is matched as a single object; the other cases are matched by
                        // type so their fields can be read.
                        SearchUiState.Loading -> Text(stringResource(R.string.search_loading))
                        is SearchUiState.NoResults -> Text(stringResource(R.string.search_no_results, state.query))
                        is SearchUiState.Error -> Column {
                            Text(stringResource(R.string.search_error), color = MaterialTheme.colorScheme.error)
                            Text(state.message, style = MaterialTheme.typography.bodySmall)
                        }
                        else -> Text(stringResource(R.string.search_empty))
                    }
                }
            }
            AnimatedVisibility(visible = previewState.value != SearchViewModel.PreviewState.Idle) {
                // Content receives the AnimatedVisibilityScope, so the bar's content runs inside
                // the slide animation.
                PreviewBottomBarContent(viewModel, previewState).Content(this)
            }
        }
        // Because it comes after the Column in the Box, the snackbar draws over the content at the
        // bottom center, including the preview bar.
        SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
    }
}

/**
 * Maps a grid item to the result it carries. Headers carry none, which makes both grid callbacks
 * skip them.
 */
private fun SearchResultItem.resultOrNull(): SearchResult? = when (this) {
    is SearchResultItem.Song -> result
    is SearchResultItem.DiscoverSong -> result
    is SearchResultItem.DiscoverHeader -> null
}

/** Artist picking; an artist that becomes selected also asks for its related artists. */
@Composable
private fun OnboardingContent(state: SearchUiState.Onboarding, viewModel: SearchViewModel, modifier: Modifier) {
    // The caller passes weight(1f) in modifier, so onboarding fills the height above the preview
    // bar.
    Column(modifier.fillMaxWidth().padding(16.dp)) {
        Text(stringResource(R.string.onboarding_welcome), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.onboarding_description), style = MaterialTheme.typography.bodyMedium)
        Text(stringResource(R.string.onboarding_pick_artists), style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 12.dp))
        // Adaptive(96.dp) fits as many columns as there are 96dp slots. For example, a 360dp
        // screen minus 32dp of padding leaves 328dp, which gives 3 columns. weight(1f) keeps the
        // bottom row visible under the grid.
        LazyVerticalGrid(GridCells.Adaptive(96.dp), Modifier.weight(1f)) {
            items(state.suggestions.size) { index ->
                val artist = state.suggestions[index]
                // selected is read during composition, so the click sees the value from the last
                // composition.
                val selected = artist.name in state.selectedArtists
                Column(
                    Modifier.clickable {
                        viewModel.toggleArtist(artist.name)
                        // Only a tap that selects an artist loads its related artists; a tap that
                        // deselects one only toggles it.
                        if (!selected) viewModel.loadRelatedArtists(artist.name)
                    }.padding(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A selected artist gets a ring around its picture.
                    val ring = if (selected) Modifier.border(3.dp, MaterialTheme.colorScheme.primary, CircleShape) else Modifier
                    // The border comes before size and clip, so the clip cuts only the picture and
                    // the ring stays visible around it.
                    AsyncImage(artist.thumbnailUrl, null, modifier = ring.size(64.dp).clip(CircleShape), contentScale = ContentScale.Crop)
                    Text(artist.name, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.onboarding_selected_count, state.selectedArtists.size))
            Spacer(Modifier.weight(1f))
            // The spinner shows only while suggestions load; Continue stays clickable either way.
            if (state.isLoadingSuggestions) CircularProgressIndicator(Modifier.padding(end = 12.dp).size(24.dp))
            Button(onClick = { viewModel.completeOnboarding() }) { Text(stringResource(R.string.onboarding_continue)) }
        }
    }
}
