package com.example.musicplayer.settings

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * User settings kept in SharedPreferences; each one is also published as a flow that
 * its setter updates.
 */
class SettingsController(context: Context) {

    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    private val _searchOnboardingCompleted = MutableStateFlow(prefs.getBoolean(KEY_ONBOARDING, false))
    val searchOnboardingCompleted: Flow<Boolean> = _searchOnboardingCompleted.asStateFlow()

    private val _selectedArtists = MutableStateFlow(prefs.getStringSet(KEY_ARTISTS, emptySet())!!.toSet())
    val selectedArtists: Flow<Set<String>> = _selectedArtists.asStateFlow()

    private val _preferOpus = MutableStateFlow(prefs.getBoolean(KEY_PREFER_OPUS, false))
    val preferOpus: StateFlow<Boolean> = _preferOpus.asStateFlow()

    fun setSearchOnboardingCompleted(value: Boolean) {
        prefs.edit().putBoolean(KEY_ONBOARDING, value).apply()
        _searchOnboardingCompleted.value = value
    }

    fun setSelectedArtists(value: Set<String>) {
        prefs.edit().putStringSet(KEY_ARTISTS, value).apply()
        _selectedArtists.value = value
    }

    fun setPreferOpus(value: Boolean) {
        prefs.edit().putBoolean(KEY_PREFER_OPUS, value).apply()
        _preferOpus.value = value
    }

    private companion object {
        const val KEY_ONBOARDING = "search_onboarding_completed"
        const val KEY_ARTISTS = "selected_artists"
        const val KEY_PREFER_OPUS = "prefer_opus"
    }
}
