package com.example.musicplayer.scraper

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.example.musicplayer.MusicPlayerApplication
import com.example.musicplayer.data.model.Song
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/** Downloads one video's audio (input "video_url") into the library. */
class DownloadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = try {
        val url = inputData.getString("video_url")!!
        val repository = (applicationContext as MusicPlayerApplication).repository
        if (repository.songByYoutubeUrl(url)?.isPending == false) {
            val status = workDataOf("status" to BackgroundJobManager.STATUS_ALREADY_DOWNLOADED)
            setProgress(status)
            Result.success(status)
        } else {
            downloadSong(applicationContext, url) { title, percent ->
                setProgress(workDataOf("title" to title, "status" to "downloading", "progress" to percent))
            }
            Result.success()
        }
    } catch (e: Exception) {
        Result.failure(workDataOf("error" to (e.message ?: e.javaClass.simpleName)))
    }
}

/**
 * The download routine of all three workers: extracts [url]'s audio stream in the format that
 * settings.preferOpus asks for, writes it to filesDir/music/<videoId>.<ext>.part, renames it when
 * complete and saves the song (the row with that youtubeUrl is updated). With [current], its row is
 * saved pointing at the new file, and nothing is downloaded when its file already has the
 * extension the site offers (the extractor's fallback when the preferred format is missing).
 * The transfer holds a permit of the app's BackgroundJobManager.semaphore (MAX_CONCURRENT at once).
 */
internal suspend fun downloadSong(
    context: Context,
    url: String,
    current: Song? = null,
    onProgress: suspend (title: String, percent: Int) -> Unit = { _, _ -> }
): Song = withContext(Dispatchers.IO) {
    val app = context.applicationContext as MusicPlayerApplication
    val stream = YouTubeExtractor().extractStream(url, context, app.settings.preferOpus.value)
    if (current != null && !current.isPending && current.localPath.endsWith(".${stream.extension}")) {
        return@withContext current
    }
    val name = Regex("""(?:[?&]v=|youtu\.be/)([\w-]{11})""").find(url)?.groupValues?.get(1)
        ?: stream.title.replace(Regex("""[^\w-]+"""), "_")
    val file = File(File(context.filesDir, "music").apply { mkdirs() }, "$name.${stream.extension}")
    val part = File(file.path + ".part")
    app.backgroundJobManager.semaphore.acquire()
    try {
        NewPipeDownloader.client.newCall(Request.Builder().url(stream.audioUrl).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${stream.audioUrl}")
            val body = response.body!!
            val total = body.contentLength()
            var read = 0L
            var last = -1
            body.byteStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        read += n
                        val percent = if (total > 0) (read * 100 / total).toInt() else 0
                        if (percent != last) {
                            last = percent
                            onProgress(stream.title, percent)
                        }
                    }
                }
            }
        }
        if (!part.renameTo(file)) throw IOException("Cannot rename $part")
    } finally {
        app.backgroundJobManager.semaphore.release()
        part.delete()
    }
    val song = (current ?: Song(
        title = stream.title, artist = stream.uploader, durationMs = stream.durationMs, localPath = "",
        thumbnailUrl = stream.thumbnailUrl, youtubeUrl = url
    )).copy(localPath = file.path)
    song.copy(id = app.repository.saveSong(song))
}
