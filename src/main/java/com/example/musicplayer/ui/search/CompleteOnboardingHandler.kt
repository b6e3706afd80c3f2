/*
 * Wraps the view model's onboarding completion as a no-argument callback.
 */
package com.example.musicplayer.ui.search

private class CompleteOnboardingHandler(private val viewModel: SearchViewModel) : () -> Unit {
    override fun invoke() { viewModel.completeOnboarding() }
}
