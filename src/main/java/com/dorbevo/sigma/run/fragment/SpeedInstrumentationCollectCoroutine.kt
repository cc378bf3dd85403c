package com.dorbevo.sigma.run.fragment

import app.log.AppLog

// Passes each running track update to the speed view model while the fragment is still attached.
suspend fun SpeedInstrumentationFragment.collectRunningTrackFlow() {
    // Samples that arrive after the fragment is detached or removing are dropped. A failing sample
    // is logged and collection goes on.
    startRunViewModel.metricsState.collect { track ->
        if (isAdded && !isDetached && !isRemoving) {
            try {
                viewModel.showSpeedSample(track)
            } catch (e: Exception) {
                AppLog.logWarn("SpeedInstrumentationFragment", "runningTrackFlow collect failed: " + e.message)
            }
        }
    }
}
