/*
 * Bundles several unrelated callbacks into one Function1. [case] picks the branch, and both
 * [label] and the invoke argument are cast to the types that branch expects, so a mismatch throws
 * ClassCastException. Branches 0, 1, 5 and 7 return Unit. Branches 2 and 3 are Boolean map-entry
 * predicates, branch 4 returns a new state, and branch 6 returns a regex group value. Any other
 * case goes to XYPOIMapView.handleLocationChanged.
 */
package com.dorbevo.sigma.run.fragment

import app.trainingplan.ui.ActionHandler
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.dorbevo.sigma.run.notification.BlockFlagChecker
import com.dorbevo.sigma.run.pk.state.SchoolUserRankState
import com.dorbevo.sigma.run.state.SchoolWinnerAddressState
import com.dorbevo.sigma.run.state.TrailDetailState
import com.dorbevo.sigma.run.viewmodel.StartRunViewModel
import com.lorvodex.redmap.XYPOIMapView
import map.model.XYLocation
import kotlinx.coroutines.launch
import app.log.AppLog
import app.recovery2.RunCoordinator
import app.school.dto.SchoolWinnerDeliveredInfoDto
import app.run2.RunActiveContext
import app.probe.ProbeRunner
import coroutine.CoroutineUtils
import app.vo.SchoolWinnerInfoVo

class ByteMarker(
    val label: Any?,
    val case: Int,
) : Function1<Any?, Any?> {

    /**
     * 按 [case] 分发到不同的回调逻辑，[label] 为该回调捕获的对象。
     */
    override fun invoke(param: Any?): Any? = when (this.case) {
        0 -> {
            val fragment = this.label as SchoolRunListFragment
            val state = param as SchoolUserRankState
            // Rebuilds the list's Epoxy models from the new rank state through ActionHandler
            // variant 7.
            fragment.viewBinding.rvSchoolRunList.withModels { ActionHandler(7, state, fragment).invoke(this) }
            Unit
        }

        1 -> {
            val fragment = this.label as TrailDetailFragment
            val state = param as TrailDetailState
            // 【性能监控】记录开始时间
            val startTime = System.currentTimeMillis()
            // Null when trackPoints is null. For segments of 3 and 5 points it is 8; the render
            // task gets 0 in the null case.
            val totalPoints =
                state.trackPoints?.sumOf { it.points.size }
            // False for both a null and an empty segment list.
            val hasTrackPoints = !state.trackPoints.isNullOrEmpty()
            AppLog.logInfo(
                "TrailDetailFragment",
                "🚀 [性能监控] invalidate 开始 - 总点数: $totalPoints, hasTrackPoints = $hasTrackPoints"
            )
            // ---------------------------------------------------
            // 在视图生命周期作用域内异步处理
            // ---------------------------------------------------
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                fragment.MapRenderTask(fragment, state, hasTrackPoints, totalPoints ?: 0).run()
            }
            Unit
        }

        2 -> {
            val run = this.label as RunCoordinator.ActiveRun
            // The key is ignored: the entry matches when its observation's attempt token equals
            // this run's attempt token.
            val (_, value) = param as Map.Entry<*, *>
            (value as RunCoordinator.StartRequestObservation).snapshot.attemptToken == run.attempt.attemptToken
        }

        3 -> {
            val actual = this.label as RunActiveContext
            // Same test as case 2, but the token is read directly from the active context.
            val (_, value) = param as Map.Entry<*, *>
            (value as RunCoordinator.StartRequestObservation).snapshot.attemptToken == actual.attemptToken
        }

        4 -> {
            val event = this.label as SchoolWinnerDeliveredInfoDto?
            val state = param as SchoolWinnerAddressState
            // Returns a copy instead of mutating the state; a null event or null field becomes an
            // empty string.
            state.copy(
                schoolWinner = SchoolWinnerInfoVo(
                    event?.receiver ?: "",
                    event?.receiverPhone ?: "",
                    event?.receiverAddress ?: "",
                    event?.receiverSize ?: ""
                )
            )
        }

        5 -> {
            val model = this.label as StartRunViewModel
            val shouldDismiss = param as Boolean
            val manager = model.notificationManager
            // With no notification manager nothing happens, not even the cleanup below.
            if (manager != null) {
                if (shouldDismiss) {
                    manager.stopRunNotification()
                }
                // These three global hooks are cleared whether or not the notification was
                // stopped.
                CoroutineUtils.callback = null
                ProbeRunner.exceptionMapper = null
                BlockFlagChecker.provider = null
            }
            Unit
        }

        6 -> {
            val match = this.label as MatchResult
            val index = param as Int
            // Null when that group took no part in the match.
            match.groups[index]?.value
        }

        7 -> {
            val callback = this.label as Function2<Any?, Throwable, Any?>
            val error = param as Throwable
            Log.d("VoiceManager", "Error: " + error.message)
            // Passes null as the first argument and the error as the second.
            callback.invoke(null, error)
            Unit
        }

        else -> XYPOIMapView.handleLocationChanged(this.label as XYPOIMapView, param as XYLocation)
    }
}
