package com.dorbevo.sigma.run.fragment

import app.network6.NetworkStatsCollector
import app.recovery2.EndCoordinator
import app.sport.ExerciseMetrics
import monthlyreport.ScreenParam2
import com.sellafen.slytherin.biz_common.fragment.collection.IndexedCallback
import com.dorbevo.sigma.trail.model.SportInitData
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import toast.ToastUtils

/**
 * HistoryTrailFragment.settle 协程体
 */
internal suspend fun HistoryTrailFragment.settleTrailCoroutine(
    data: SportInitData,
    isShortDistanceSport: Boolean,
    screenParam: ScreenParam2
) {
    // Holds a stop result that still needs handling. It is cleared once the result has been
    // handled or the run has settled, so the finally block never stops twice.
    var trackingResult: HistoryTrailFragment.StopResult.Stopped? = null
    var isSettleSuccess = false
    try {
        val stopResult = loadSportData(data)
        // A failed load returns before anything is tracked, so the finally block does nothing.
        if (stopResult == HistoryTrailFragment.StopResult.Failed) {
            return
        }

        trackingResult = stopResult as? HistoryTrailFragment.StopResult.Stopped
        val runEndRequestData = buildRunEndRequest(
            sportData = data,
            shortFormType = "short_force"
        )
        // Without an end snapshot (no recovery binding to trace the end under) the run still ends at
        // the server below; only the end's telemetry is left out.

        NetworkStatsCollector.wrapFlow(viewModel.endSport(
            forceEnd = isShortDistanceSport,
            screenParam = screenParam,
            extendObj = ExerciseMetrics(
                distance = data.distance.toInt(),
                runTime = data.duration,
                caloriesConsumed = data.calories
            ),
            noteId = data.noteId
        ).onStart {
            // Set once collection starts. The response branches clear trackingResult once they
            // have handled the result, and the finally block stops whatever is still pending.
            isSettleSuccess = true
        }, IndexedCallback(runEndRequestData, 27)).collect { response ->
            run {
                EndCoordinator.instance.onEndResponse(
                    snapshot = runEndRequestData,
                    backendStatus = response.code,
                    noteId = response.data?.trailNote?.noteId
                )

                val shouldResetTrackingResultOnSettleSuccess =
                    stopResult == HistoryTrailFragment.StopResult.Legacy

                // Legacy results count as settled even on a non-zero code, but only code 0 updates
                // the trail.
                when (response.code == 0 || shouldResetTrackingResultOnSettleSuccess) {
                    true -> {
                        if (response.code == 0) {
                            updateTrailAfterSettle(runEndRequestData, stopResult)
                        }

                        viewModel.deleteTorveVio(data.noteId)
                        trackingResult = null
                        onSettled()
                    }
                    false -> {
                        handleStopResult(stopResult)
                        trackingResult = null
                        ToastUtils.showText(response.msg)
                    }
                }
            }
        }
    } finally {
        // 结算未开始或出错（含协程被取消）时，在 NonCancellable 中补一次停止。
        val pendingResult = trackingResult
        if (pendingResult != null) {
            // NonCancellable lets the stop still run when the coroutine was cancelled.
            withContext(NonCancellable) {
                handleStopResult(pendingResult)
            }
        }
    }
}
