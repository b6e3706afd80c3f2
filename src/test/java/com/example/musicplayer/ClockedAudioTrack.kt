package com.example.musicplayer

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioTrack

/**
 * Robolectric's ShadowAudioTrack reports every written frame as played at once
 * (playback head = bytes written / frame size). This one plays them out at the track's sample
 * rate in Robolectric's clock (SystemClock.uptimeMillis), so a player's position moves with time.
 */
@Implements(AudioTrack::class)
class ClockedAudioTrack : ShadowAudioTrack() {
    private var playedFrames = 0.0
    private var lastMs = -1L

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val written = super.getPlaybackHeadPosition()
        val track = ShadowAudioTrack::class.java.getDeclaredField("audioTrack")
            .apply { isAccessible = true }.get(this) as AudioTrack
        val now = SystemClock.uptimeMillis()
        val state = track.playState
        if (lastMs >= 0 && state != AudioTrack.PLAYSTATE_PAUSED) {
            playedFrames += (now - lastMs) * track.sampleRate / 1000.0
        }
        lastMs = now
        playedFrames = minOf(playedFrames, written.toDouble())
        return playedFrames.toInt()
    }

    @Implementation
    override fun flush() {
        super.flush()
        playedFrames = 0.0
    }
}
