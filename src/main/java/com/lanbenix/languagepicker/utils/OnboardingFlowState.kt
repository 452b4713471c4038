package com.lanbenix.languagepicker.utils

import android.content.Context

/**
 * Whether the first-launch onboarding flow is running, so that other parts of the app (an
 * app-open ad, for one) can keep out of it. Kept in memory for the process.
 */
object OnboardingFlowState {
    @Volatile
    var isInFlow: Boolean = false
        private set

    fun set(context: Context, inFlow: Boolean) {
        isInFlow = inFlow
    }
}
