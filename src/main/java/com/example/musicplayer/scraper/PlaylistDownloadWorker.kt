package com.example.musicplayer.scraper

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.example.musicplayer.MusicPlayerApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.schabi.newpipe.extractor.playlist.PlaylistInfo

/**
 * Downloads every song of a site playlist (input "playlist_url") into the local playlist named
 * "playlist_name", else the site's name; one of that name already there is reused. A song that
 * fails is left out and the rest go on.
 */
class PlaylistDownloadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = try {
        val repository = (applicationContext as MusicPlayerApplication).repository
        val info = withContext(Dispatchers.IO) { PlaylistInfo.getInfo(inputData.getString("playlist_url")!!) }
        val name = inputData.getString("playlist_name")?.takeIf { it.isNotBlank() } ?: info.name
        val playlistId = repository.playlistByName(name)?.id ?: repository.createPlaylist(name)!!
        val items = info.relatedItems
        items.forEachIndexed { i, item ->
            setProgress(workDataOf("title" to item.name, "done" to i, "total" to items.size))
            runCatching {
                val song = repository.songByYoutubeUrl(item.url)?.takeIf { !it.isPending }
                    ?: downloadSong(applicationContext, item.url)
                repository.addSongToPlaylist(playlistId, song.id)
            }
        }
        Result.success(workDataOf("done" to items.size, "total" to items.size))
    } catch (e: Exception) {
        Result.failure(workDataOf("error" to (e.message ?: e.javaClass.simpleName)))
    }
}
