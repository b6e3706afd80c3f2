package com.example.musicplayer.scraper

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.example.musicplayer.MusicPlayerApplication
import com.example.musicplayer.data.repository.SongRepository
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Central coordinator for background scraping jobs: downloads, playlist downloads
 * and library optimizations.
 *
 * Owns the unified list of in-flight jobs, keeps workNameToPayload
 * for reverse lookups, handles enqueue/dedup, and cleans up orphan .part files on startup.
 */
class BackgroundJobManager(private val context: Context) {

    companion object {
        /** Tag shared by all background jobs */
        const val SHARED_TAG = "background_queue"

        /** Max concurrent downloads */
        const val MAX_CONCURRENT = 2

        /** Sub-tags for distinguishing job types in the unified queue */
        const val TAG_DOWNLOAD = "job_download"
        const val TAG_PLAYLIST = "job_playlist"
        const val TAG_OPTIMIZE = "job_optimize"

        /** WorkName prefixes (for per-request unique work names) */
        private const val DOWNLOAD_PREFIX = "download"
        private const val PLAYLIST_PREFIX = "playlist"
        private const val OPTIMIZE_PREFIX = "optimize"

        /** Progress status for a song that is already downloaded */
        const val STATUS_ALREADY_DOWNLOADED = "already_downloaded"

        /** Maximum age for .part files before they're considered orphaned (6 hours) */
        private const val MAX_PART_AGE_MS = 6 * 60 * 60 * 1000L

        /** Network constraint applied to all scraping WorkRequests — requires a connected network */
        private val NETWORK_CONSTRAINT = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
    }

    /** State of a background scraping job */
    data class ActiveJob(
        val id: UUID,
        val type: JobType,
        val title: String?,
        val status: String,
        val progress: Int,
        val done: Int,
        val total: Int,
        val url: String?,       // payload URL
        val workName: String? = null,  // unique-work name for reverse lookups
        val error: String? = null      // error message from output data if failed
    )

    /**
     * Looked up on every access; throws ClassCastException if the application is not a
     * MusicPlayerApplication.
     */
    private val repository: SongRepository
        get() = (context.applicationContext as MusicPlayerApplication).repository

    // ── Observable state ──

    /** Current download concurrency semaphore */
    val semaphore = Semaphore(MAX_CONCURRENT)

    /** Unified list of ALL active jobs */
    private val _activeJobs = MutableStateFlow<List<ActiveJob>>(emptyList())
    val activeJobs: StateFlow<List<ActiveJob>> = _activeJobs.asStateFlow()

    /** Failed jobs with their error messages */
    private val _failedJobs = MutableStateFlow<List<ActiveJob>>(emptyList())
    val failedJobs: StateFlow<List<ActiveJob>> = _failedJobs.asStateFlow()

    /** Maps WorkRequest id → URL payload.
     * Written from enqueue(), pruned to the active and failed jobs via retainAll. */
    private val workIdToUrl = ConcurrentHashMap<UUID, String>()

    /** Maps unique work name → URL payload (for ActiveJob metadata and retry). */
    private val workNameToPayload = ConcurrentHashMap<String, String>()

    /** URLs of the active download jobs — derived from _activeJobs */
    val activeDownloadUrls: StateFlow<Set<String>> = _activeJobs.map { jobs ->
        jobs.filter { it.type == JobType.DOWNLOAD && it.url != null }
            .map { it.url!! }
            .toSet()
    }.let { upstream ->
        val out = MutableStateFlow<Set<String>>(emptySet())
        // Collected on Main for the life of the process; holds an empty set until the first
        // upstream emission.
        CoroutineScope(Dispatchers.Main).launch { upstream.collect { out.value = it } }
        out
    }

    val sharedTag: String = SHARED_TAG

    fun retry(job: ActiveJob) {
        // Falls back to the payload remembered under the unique work name; with neither available
        // the retry is silently dropped. REPLACE cancels any pending or running work of the same
        // name.
        val url = job.url ?: job.workName?.let { workNameToPayload[it] } ?: return
        enqueue(job.type, url, replace = true)
    }

    /**
     * Runs after the property initializers above, so the maps and flows exist before the observers
     * start writing to them.
     */
    init {
        observeActiveJobs()
        observeFailedJobs()
        cleanupOrphanParts()
    }

    fun enqueue(type: JobType, payload: String, playlistName: String? = null) {
        enqueue(type, payload, playlistName, false)
    }

    /**
     * Enqueue a background job. The manager handles dedup, naming, and tag assignment internally.
     *
     * - For DOWNLOAD: payload = videoUrl
     * - For PLAYLIST: payload = playlistUrl, includes playlistName
     * - For OPTIMIZE: payload unused
     *
     * [replace] = true uses ExistingWorkPolicy.REPLACE
     * [replace] = false uses ExistingWorkPolicy.KEEP
     */
    fun enqueue(type: JobType, payload: String, playlistName: String? = null, replace: Boolean = false) {
        // With KEEP, an existing unfinished job of the same name keeps running and the new request
        // is discarded.
        val policy = if (replace) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP

        when (type) {
            JobType.DOWNLOAD -> {
                // URLs without a recognizable video id are ignored without error.
                val videoId = extractVideoId(payload) ?: return
                // Keyed by video id, so "watch?v=X" and "youtu.be/X" links for the same 11-char id
                // share one unique work name.
                val workName = "$DOWNLOAD_PREFIX:$videoId"

                val request = OneTimeWorkRequestBuilder<DownloadWorker>()
                    .addTag(SHARED_TAG)
                    .addTag(TAG_DOWNLOAD)
                    .setInputData(workDataOf("video_url" to payload, "type" to "single"))
                    .setConstraints(NETWORK_CONSTRAINT)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
                    .build()

                WorkManager.getInstance(context).enqueueUniqueWork(workName, policy, request)
                // Under KEEP this id may never run; the entry is dropped by retainAll on the next
                // emission because the id is never ENQUEUED or RUNNING.
                workIdToUrl[request.id] = payload
                workNameToPayload[workName] = payload
            }

            JobType.PLAYLIST -> {
                // Named by the String hash of the URL, so only identical URL strings are
                // deduplicated.
                val workName = "$PLAYLIST_PREFIX:${payload.hashCode()}"

                val request = OneTimeWorkRequestBuilder<PlaylistDownloadWorker>()
                    .addTag(SHARED_TAG)
                    .addTag(TAG_PLAYLIST)
                    .setInputData(workDataOf(
                        "playlist_url" to payload,
                        "playlist_name" to playlistName,
                        "type" to "playlist"
                    ))
                    .setConstraints(NETWORK_CONSTRAINT)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
                    .build()

                WorkManager.getInstance(context).enqueueUniqueWork(workName, policy, request)
                workIdToUrl[request.id] = payload
                workNameToPayload[workName] = payload
            }

            JobType.OPTIMIZE -> {
                // One fixed name allows at most one unfinished optimize job. Its id is not
                // recorded, so its ActiveJob has a null url.
                val workName = "$OPTIMIZE_PREFIX:all"

                val request = OneTimeWorkRequestBuilder<OptimizeLibraryWorker>()
                    .addTag(SHARED_TAG)
                    .addTag(TAG_OPTIMIZE)
                    .setConstraints(NETWORK_CONSTRAINT)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                    .build()

                WorkManager.getInstance(context).enqueueUniqueWork(workName, policy, request)
            }
        }
    }

    /**
     * Observe the unified WorkManager state and populate [_activeJobs].
     * Only ENQUEUED/RUNNING work is kept; [workIdToUrl] is pruned to those jobs and failed ones.
     */
    private fun observeActiveJobs() {
        CoroutineScope(Dispatchers.Main).launch {
            WorkManager.getInstance(context)
                .getWorkInfosByTagFlow(SHARED_TAG)
                .map { infos ->
                    // Failed work keeps its URL too, so that retry can enqueue it again.
                    val keptIds = infos.filter { !it.state.isFinished || it.state == WorkInfo.State.FAILED }.map { it.id }.toSet()
                    keptIds to infos
                        .filter { it.state == WorkInfo.State.RUNNING || it.state == WorkInfo.State.ENQUEUED }
                        .map { it.toActiveJob() }
                }
                .collect { (keptIds, jobs) ->
                    // Clean up workIdToUrl for jobs no longer active or failed
                    // retainAll on the key view removes the map entries themselves.
                    workIdToUrl.keys.retainAll(keptIds)

                    _activeJobs.value = jobs
                }
        }
    }

    private fun observeFailedJobs() {
        CoroutineScope(Dispatchers.Main).launch {
            WorkManager.getInstance(context)
                .getWorkInfosByTagFlow(SHARED_TAG)
                .map { infos ->
                    infos
                        .filter { it.state == WorkInfo.State.FAILED && !it.tags.contains(TAG_OPTIMIZE) }
                        .map { it.toActiveJob() }
                }
                .collect { jobs ->
                    _failedJobs.value = jobs
                }
        }
    }

    /**
     * Maps a [androidx.work.WorkInfo] to an [ActiveJob] data class for UI display.
     */
    private fun WorkInfo.toActiveJob(): ActiveJob {
        // Work with none of the sub-tags is treated as a download.
        val jobType = when {
            tags.contains(TAG_DOWNLOAD) -> JobType.DOWNLOAD
            tags.contains(TAG_PLAYLIST) -> JobType.PLAYLIST
            tags.contains(TAG_OPTIMIZE) -> JobType.OPTIMIZE
            else -> JobType.DOWNLOAD
        }
        // The maps live only in memory, so for work enqueued before this instance existed both url
        // and workName come out null.
        val url = workIdToUrl[id]
        // Resolve workName from the url, falling back to a reverse lookup in workNameToPayload
        val workName = urlToWorkName(jobType, url)
            ?: workNameToPayload.entries.firstOrNull { it.value == url }?.key
        return ActiveJob(
            id = id,
            type = jobType,
            title = progress.getString("title") ?: progress.getString("song_title"),
            status = progress.getString("status") ?: "",
            progress = progress.getInt("progress", 0),
            done = progress.getInt("done", 0),
            total = progress.getInt("total", 0),
            url = url,
            workName = workName,
            error = outputData.getString("error")
        )
    }

    /**
     * Delete .part files older than MAX_PART_AGE_MS on startup.
     */
    private fun cleanupOrphanParts() {
        CoroutineScope(Dispatchers.IO).launch {
            val dir = File(context.filesDir, "music")
            if (!dir.exists()) return@launch
            // With a 6 h limit (21,600,000 ms), a file last modified at 09:00 is deleted when
            // cleanup runs after 15:00.
            val cutoff = System.currentTimeMillis() - MAX_PART_AGE_MS
            dir.listFiles()
                ?.filter { it.name.contains(".part") && it.lastModified() < cutoff }
                ?.forEach { it.delete() }
        }
    }

    private fun urlToWorkName(type: JobType, url: String?): String? {
        if (url == null) return null
        return when (type) {
            JobType.DOWNLOAD -> extractVideoId(url)?.let { "$DOWNLOAD_PREFIX:$it" }
            JobType.PLAYLIST -> "$PLAYLIST_PREFIX:${url.hashCode()}"
            JobType.OPTIMIZE -> "$OPTIMIZE_PREFIX:all"
        }
    }

    private fun extractVideoId(url: String): String? {
        // The v= query parameter is tried before the short youtu.be form; the id is exactly 11
        // word characters or hyphens.
        Regex("""[?&]v=([\w-]{11})""").find(url)?.let { return it.groupValues[1] }
        Regex("""youtu\.be/([\w-]{11})""").find(url)?.let { return it.groupValues[1] }
        return null
    }

    enum class JobType { DOWNLOAD, PLAYLIST, OPTIMIZE }
}
