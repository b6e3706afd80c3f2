/*
 * Holds a fixed, in-memory set of artist names as a singleton, each name wrapped in a small data
 * class.
 */
package com.example.musicplayer.ui.search

object PopularArtists {

    /**
     * As a data class, two entries with the same name compare equal and share a hash code.
     */
    data class Artist(val name: String)

    /**
     * A read-only list of 30 entries in source order, built once on first access; some names carry
     * accented letters.
     */
    val artists = listOf(
        Artist("Bad Bunny"),
        Artist("Taylor Swift"),
        Artist("The Weeknd"),
        Artist("Drake"),
        Artist("Ed Sheeran"),
        Artist("Dua Lipa"),
        Artist("Billie Eilish"),
        Artist("Post Malone"),
        Artist("Ariana Grande"),
        Artist("Kendrick Lamar"),
        Artist("Travis Scott"),
        Artist("Karol G"),
        Artist("Shakira"),
        Artist("Rosalía"),
        Artist("J Balvin"),
        Artist("Luis Miguel"),
        Artist("Juanes"),
        Artist("Maná"),
        Artist("Daft Punk"),
        Artist("Arctic Monkeys"),
        Artist("Imagine Dragons"),
        Artist("Maroon 5"),
        Artist("Eminem"),
        Artist("Beyoncé"),
        Artist("Rihanna"),
        Artist("Bruno Mars"),
        Artist("SZA"),
        Artist("Doja Cat"),
        Artist("Olivia Rodrigo"),
        Artist("Harry Styles"),
    )
}
