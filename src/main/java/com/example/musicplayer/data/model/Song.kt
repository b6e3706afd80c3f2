package com.example.musicplayer.data.model

import android.net.Uri
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.File

@Entity(tableName = "songs")
data class Song(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val title: String,
    val artist: String,
    val durationMs: Long,
    val localPath: String,
    val thumbnailUrl: String? = null,
    val youtubeUrl: String? = null,
    val isFavorite: Boolean = false
) {
    /** Convert localPath to a file URI. */
    fun toUri(): Uri {
        val file = File(localPath)
        return Uri.fromFile(file)
    }

    /** True when no audio file has been downloaded */
    val isPending: Boolean
        get() = localPath.isBlank() || !File(localPath).exists()

    /** Returns a copy of this song with the given favorite flag. */
    fun withFavorite(favorite: Boolean): Song = copy(isFavorite = favorite)

    /**
     * Audio format badge shown in the player, e.g. "MP3 · 3.4 MB" or "AAC · 4.1 MB".
     * Returns null if the file doesn't exist yet.
     */
    fun audioFormatLabel(): String? {
        val file = File(localPath)
        if (!file.exists()) return null
        // Divides by 1024², so 3,565,158 bytes gives 3.4 MB.
        val sizeMb = file.length() / (1024.0 * 1024.0)
        // Without a dot the extension is empty, leaving the format blank.
        val ext    = localPath.substringAfterLast('.', "")
        // Matching is case-sensitive; other extensions show uppercased, e.g. "flac" as "FLAC".
        val fmt = when (ext) {
            "mp3"  -> "MP3"
            "m4a"  -> "AAC"
            "webm" -> "Opus"
            else   -> ext.uppercase()
        }
        // Uses the default locale, so the decimal separator may be a comma.
        return "$fmt · %.1f MB".format(sizeMb)
    }
}
