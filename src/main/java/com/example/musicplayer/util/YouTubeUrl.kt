package com.example.musicplayer.util

import android.content.Context
import com.example.musicplayer.MusicPlayerApplication
import com.example.musicplayer.scraper.BackgroundJobManager.JobType

object YouTubeUrl {

    /**
     * Queues a pasted link: a playlist link (list=) as a PLAYLIST job named [playlistName], a video
     * link (v= or youtu.be/) as a DOWNLOAD job; anything else is ignored.
     */
    fun enqueue(context: Context, url: String, playlistName: String?) {
        val link = url.trim()
        val type = when {
            "list=" in link -> JobType.PLAYLIST
            "v=" in link || "youtu.be/" in link -> JobType.DOWNLOAD
            else -> return
        }
        (context.applicationContext as MusicPlayerApplication).backgroundJobManager.enqueue(type, link, playlistName)
    }
}
