/*
 * Watches the run view model's metrics stream and pushes each new GPS accuracy level into the
 * collapsed panel's GPS indicator. collect maps every metrics state to its accuracy, drops
 * consecutive repeats, and hands each distinct level to a single updater. The updater checks that
 * the fragment is still attached before touching its binding.
 */
package com.dorbevo.sigma.run.fragment

import android.view.View
import app.log.AppLog
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import map.model.XYLocation

/**
 * 收起状态 GPS 信号状态收集器
 * 负责收集运动数据中的 GPS 精度信息，并更新 UI 显示
 */
class CollapseGpsStatusCollector(
    private val fragment: CollapseInstrumentationFragment
) {
    /**
     * Suspends for as long as metricsState keeps emitting. collectLatest cancels an unfinished
     * emit when a newer level arrives, so only the latest level is applied.
     */
    suspend fun collect() {
        fragment.startRunViewModel.metricsState
            .map { trackState ->
                trackState.gpsAccuracy
            }
            .distinctUntilChanged()
            .collectLatest(CollapseGpsStatusUpdater(fragment)::emit)
    }

    /**
     * GPS 状态更新器
     */
    class CollapseGpsStatusUpdater(
        private val fragment: CollapseInstrumentationFragment
    ) : FlowCollector<XYLocation.AccuracyLevel> {
        override suspend fun emit(value: XYLocation.AccuracyLevel) {
            // If any of the three lifecycle flags fails, the update ends with only a debug log and
            // no view is touched.
            if (!fragment.isAdded || fragment.isDetached || fragment.isRemoving) {
                AppLog.logDebug(
                    TAG,
                    "runningTrackFlow GPS: Fragment not in safe state, skip update"
                )
                return
            }

            try {
                // A level that arrives while the indicator is hidden is dropped. Because repeats
                // are filtered upstream, that level is not applied later unless it changes first.
                if (fragment.viewBinding.gpsStatusView.visibility == View.VISIBLE) {
                    fragment.viewBinding.gpsStatusView.setGpsStatus(value)
                }
            } catch (e: Exception) {
                AppLog.logWarn(TAG, "runningTrackFlow GPS collectLatest failed: " + e.message)
            }
        }
    }

    companion object {
        private const val TAG = "CollapseInstrumentationFragment"
    }
}
