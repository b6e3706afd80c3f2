package com.example.musicplayer

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule(order = 0) val freshApp = TestSite.FreshApp()

    @get:Rule(order = 1) val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnSearchTabWithOnboarding() {
        composeRule.onNodeWithText("Search").assertIsDisplayed()
        composeRule.onNodeWithText("Welcome").assertIsDisplayed()
        composeRule.waitUntil(10_000) {
            composeRule.onAllNodesWithText("Bad Bunny").fetchSemanticsNodes().isNotEmpty()
        }
    }
}
