/*
 * Drives the fragment's pagView animation and its started indicator from the view model's
 * runState, the same flow SpeedGpsStateCollector reads for the status label. Emissions are skipped
 * once the fragment is not added, is detached or is being removed. An exception inside an update
 * is logged instead of ending the collection.
 */
package com.dorbevo.sigma.run.fragment

import app.log.AppLog

import android.view.View
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.collectLatest

    /**
     * UI状态收集器
     * 处理StartRun UI状态变化
     */
    class SpeedUiStateCollector(
        val fragment: SpeedInstrumentationFragment
    ) {
        suspend fun collect() {
            val viewModel = fragment.startRunViewModel
            viewModel.runState.collectLatest { uiState ->
                if (!fragment.isAdded || fragment.isDetached || fragment.isRemoving) return@collectLatest
                try {
                    // The animation is only driven while the fragment is at least STARTED. Below
                    // that, only wasPlaying is recorded, and it is true just when the run has
                    // started and is not paused; for example, hasStartRun=true with hasPaused=true
                    // gives false.
                    if (fragment.lifecycle.currentState.isAtLeast(
                            Lifecycle.State.STARTED
                        )
                    ) {
                        if (uiState.hasPaused) {
                            // The isPlaying checks keep a repeated state from re-pausing or
                            // restarting the animation, and a null pagView is skipped. With
                            // neither flag set, the animation is left as it is.
                            fragment.pagView?.takeIf { it.isPlaying }?.let { it.pause() }
                        } else if (uiState.hasStartRun) {
                            fragment.pagView?.takeIf { !it.isPlaying }?.play()
                        }
                    } else {
                        // 锁屏/后台：记录动画状态
                        fragment.wasPlaying = uiState.hasStartRun && !uiState.hasPaused
                    }
                    // The indicator follows hasStartRun alone, so it stays visible while paused
                    // and is also updated below STARTED.
                    fragment.viewBinding.startedIndicator.visibility = if (uiState.hasStartRun) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                } catch (e: Exception) {
                    AppLog.logWarn("SpeedInstrumentationFragment", "uiStateFlow collectLatest failed: " + e.message)
                }
            }
        }
    }
