/*
 * Pushes the GPS accuracy from the view model's metricsState into the status view, and collect
 * suspends while the calling coroutine runs. Values that arrive while the fragment is not added,
 * is detached or is being removed are dropped. Because distinctUntilChanged has already let such a
 * value through, the same accuracy is not sent again once the fragment is back.
 */
package com.dorbevo.sigma.run.fragment

import app.log.AppLog

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

    /**
     * 轨迹数据收集器
     * 处理runningTrackFlow中的GPS状态
     */
    class SpeedTrackFlowCollector(
        val fragment: SpeedInstrumentationFragment
    ) {
        suspend fun collect() {
            val viewModel = fragment.startRunViewModel
            // distinctUntilChanged passes gpsAccuracy on only when it changes, so other metricsState
            // updates don't touch the status view.
            viewModel.metricsState.map { it.gpsAccuracy }
                .distinctUntilChanged()
                .collectLatest { gpsTrack ->
                    if (fragment.isAdded && !fragment.isDetached && !fragment.isRemoving) {
                        try {
                            fragment.viewBinding.statusView.setGpsStatus(gpsTrack)
                        } catch (e: Exception) {
                            // The failure is only logged, so the collector keeps handling later
                            // accuracy values.
                            AppLog.logWarn("SpeedInstrumentationFragment", "runningTrackFlow GPS collectLatest failed: " + e.message)
                        }
                    }
                }
        }
    }
