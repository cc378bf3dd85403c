/*
 * Keeps the status view's motion-state label in step with the view model's runState. collect
 * suspends for as long as the caller's coroutine runs. Each emission is ignored unless the
 * fragment is added, not detached and not being removed.
 */
package com.dorbevo.sigma.run.fragment

import app.log.AppLog

import app.resources.LanguageManager
import com.dorbevo.sigma.run.R
import kotlinx.coroutines.flow.collectLatest

    /**
     * 运动状态收集器
     * 处理运动状态变化
     */
    class SpeedGpsStateCollector(
        val fragment: SpeedInstrumentationFragment
    ) {
        suspend fun collect() {
            val viewModel = fragment.startRunViewModel
            viewModel.runState.collectLatest { uiState ->
                if (!fragment.isAdded || fragment.isDetached || fragment.isRemoving) return@collectLatest

                try {
                    // Paused is checked first, so a run that is both started and paused reads as
                    // paused; with neither flag set, a fixed label that is not localized is shown.
                    fragment.viewBinding.statusView.setMotionState(
                        when {
                            uiState.hasPaused -> LanguageManager.getLocalizedString(R.string.run_workoutPaused)
                            uiState.hasStartRun -> LanguageManager.getLocalizedString(R.string.run_inWorkout)
                            else -> "未开始"
                        }
                    )
                } catch (e: Exception) {
                    // A failed update is only logged, and the collection goes on with later
                    // states.
                    AppLog.logWarn("SpeedInstrumentationFragment", "uiStateFlow GPS collectLatest failed: " + e.message)
                }
            }
        }
    }
