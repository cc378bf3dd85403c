/*
 * For each StartRunState from startRunViewModel.runState, posts an insight with the current
 * metrics value to the fragment's ColInsViewModel and toggles the instrument container. The caller
 * launches it as a suspend function of a CoroutineScope. Exceptions in one update are logged and
 * collection goes on.
 */
package com.dorbevo.sigma.run.fragment

import android.view.View
import com.dorbevo.sigma.run.viewmodel.ColInsViewModel
import kotlinx.coroutines.CoroutineScope
import app.log.AppLog
import app.run.RunningTrackState
import app.run.StartRunState

class BottomSheetDelegate(val fragment: CollapseInstrumentationFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {

        fragment.startRunViewModel.runState.collect { startRunState: StartRunState ->
            if (!fragment.isAdded || fragment.isDetached || fragment.isRemoving) {
                AppLog.logDebug(
                    TAG,
                    "uiStateFlow: Fragment not in safe state, skip update"
                )
                return@collect
            }

            try {
                // A started run with pageMode 0 gives false here, though the container below still
                // shows.
                val isInRunningTrackPanel =
                    (startRunState.hasStartRun && startRunState.pageMode == 1)

                val collapseViewModel: ColInsViewModel =
                    fragment.viewModel
                collapseViewModel.postInsight(
                    isInRunningTrackPanel,
                    fragment.startRunViewModel.metricsState.value
                )

                // 只在运行轨迹相关状态时显示折叠仪表盘
                fragment.viewBinding.instrumentContainer.setVisibility(if (startRunState.hasStartRun) View.VISIBLE else View.GONE)
            } catch (e: Exception) {
                AppLog.logWarn(TAG, "uiStateFlow collect failed: " + e.message)
            }

        }
    }

    companion object {
        private val TAG: String = "CollapseInstrumentationFragment"
    }
}
