package com.example.musicplayer

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.nio.file.Path
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import videosite.VideoSite

/**
 * README's start: serves stubs/video-site/catalogue with the site stand-in, starts MainActivity
 * under Robolectric and prints what the screen shows. Run only by name (-Dtest=AppLauncher).
 */
@RunWith(AndroidJUnit4::class)
class AppLauncher {
    init {
        val server = VideoSite.start(Path.of("stubs/video-site/catalogue"), Integer.getInteger("port", 8088))
        System.setProperty("videosite.url", "http://127.0.0.1:${server.address.port}")
    }

    @get:Rule val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        composeRule.mainClock.advanceTimeBy(3_000)
        Thread.sleep(3_000)
        composeRule.waitForIdle()
        println(composeRule.onRoot().printToString())
    }
}
