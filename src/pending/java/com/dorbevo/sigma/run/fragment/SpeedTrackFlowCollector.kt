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
            // distinctUntilChanged passes gpsTrack on only when it changes, so other metricData
            // updates don't touch the status view.
            viewModel.metricData.map { it.gpsTrack }
                .distinctUntilChanged()
                .collectLatest { gpsTrack ->
                    if (fragment.isAdded && !fragment.isDetached && !fragment.isRemoving) {
                        try {
                            fragment.binding.statusView.setGpsStatus(gpsTrack)
                        } catch (e: Exception) {
                            AppLog.logWarn("SpeedInstrumentationFragment", "runningTrackFlow GPS collectLatest failed: " + e.message)
                        }
                    }
                }
        }
    }
