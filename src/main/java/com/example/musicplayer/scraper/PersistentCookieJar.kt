package com.example.musicplayer.scraper

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Cookies live only in memory and are shared by every client that uses this object; the
 * dispatcher threads save and load them one at a time.
 */
internal object PersistentCookieJar : CookieJar {
    private val cache = mutableListOf<Cookie>()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        for (cookie in cookies) {
            // Reemplazar la cookie con mismo nombre y dominio, o insertarla
            val index = cache.indexOfFirst { it.name == cookie.name && it.domain == cookie.domain }
            if (index >= 0) {
                cache[index] = cookie
            } else {
                cache.add(cookie)
            }
        }
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val matched = mutableListOf<Cookie>()
        for (cookie in cache) {
            // Matching covers domain, path and the secure flag; an expired cookie is not sent.
            if (cookie.expiresAt > System.currentTimeMillis() && cookie.matches(url)) {
                matched.add(cookie)
            }
        }
        return matched
    }
}
