/*
 * Drives the fragment's gpsStatusView from startRunViewModel.runState. The view is visible only
 * while a run has started and pageMode is 1, and in that case its motion text is set to the paused
 * or in-workout string. It uses collectLatest, so a new state cancels any still-running handling
 * of the previous one. Unsafe fragment states skip an emission, and exceptions are logged as
 * warnings.
 */
package com.dorbevo.sigma.run.fragment

import android.view.View
import com.dorbevo.sigma.run.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import app.log.AppLog
import app.resources.LanguageManager
import app.run.StartRunState

class RendererContext(val fragment: CollapseInstrumentationFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {

        fragment.startRunViewModel.runState.collectLatest { startRunState: StartRunState ->


            if (!fragment.isAdded || fragment.isDetached || fragment.isRemoving) {
                AppLog.logDebug(
                    TAG,
                    "uiStateFlow GPS: Fragment not in safe state, skip update"
                )
                return@collectLatest
            }

            try {
                // For example, hasStartRun true with pageMode 2 hides the view and leaves its text
                // unchanged.
                val isInRunningTrackPanel =
                    (startRunState.hasStartRun && startRunState.pageMode == 1)

                // 只在运行轨迹相关状态时显示动画背景
                fragment.viewBinding.gpsStatusView.setVisibility(if (isInRunningTrackPanel) View.VISIBLE else View.GONE)

                // 更新动效文案
                if (isInRunningTrackPanel) {
                    var motionText = ""
                    // Paused is checked first, so a paused started run shows the paused text.
                    if (startRunState.hasPaused) {
                        motionText =
                            LanguageManager.getLocalizedString(R.string.run_workoutPaused)
                    } else if (startRunState.hasStartRun) {
                        motionText =
                            LanguageManager.getLocalizedString(R.string.run_inWorkout)
                    } else {
                        motionText = "未开始"
                    }
                    fragment.viewBinding.gpsStatusView.setMotionState(motionText)
                }
            } catch (e: Exception) {
                AppLog.logWarn(TAG, "uiStateFlow GPS collectLatest failed: " + e.message)
            }
        }
    }

    private val TAG: String = "CollapseInstrumentationFragment"
}
