package com.example.musicplayer

import android.app.Application
import androidx.room.Room
import androidx.work.Configuration
import com.example.musicplayer.data.MusicDatabase
import com.example.musicplayer.data.repository.SongRepository
import com.example.musicplayer.player.PlaybackController
import com.example.musicplayer.scraper.BackgroundJobManager
import com.example.musicplayer.scraper.NewPipeDownloader
import com.example.musicplayer.settings.SettingsController
import org.schabi.newpipe.extractor.NewPipe

/**
 * Holds the app-wide services, each created once on first use. WorkManager takes its
 * configuration from here, since no manifest merge runs its initializer.
 */
class MusicPlayerApplication : Application(), Configuration.Provider {

    val repository: SongRepository by lazy {
        SongRepository(Room.databaseBuilder(this, MusicDatabase::class.java, "music.db").build().musicDao())
    }

    val settings: SettingsController by lazy { SettingsController(this) }

    val playbackController: PlaybackController by lazy { PlaybackController(this) }

    val backgroundJobManager: BackgroundJobManager by lazy { BackgroundJobManager(this) }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        NewPipe.init(NewPipeDownloader)
    }
}
