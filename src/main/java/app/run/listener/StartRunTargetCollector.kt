/*
 * Collects instrumentationFlow and, on each emission, saves two things per account from the
 * start-run view model: the last accepted target value, and the session info as JSON. Both are
 * written to KeyValueStore files, and neither is written when getUserId2 returns a blank id. Only
 * one session entry is kept per account: the trace key holds the current id, and an entry left
 * under a different id is removed before the new one is written.
 */
package app.run.listener

import app.account3.AccountManager
import app.cache2.RunTypeSessionCodec
import app.cache2.RunTypeSessionInfo
import app.log.AppLog
import app.storage.KeyValueStore
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.bellanor.google.protobuf.u_2
import kotlinx.coroutines.flow.FlowCollector
import run.Limit
import run.LimitType

class StartRunTargetCollector (
    private val activity: StartRunActivity
) {
    private class RunTypeSessionSaver(private val activity: StartRunActivity) : FlowCollector<Boolean> {
        /**
         * The emitted Boolean is never read; every emission runs the full save.
         */
        override suspend fun emit(value: Boolean) {
            val vm = activity.startRunViewModel
            val planId = vm.sessionPlanId
            val stage = vm.sessionStage
            val duration = vm.sessionTargetLength
            val distance = vm.sessionTargetDuration
            // The match ignores case, so "TARGET" also qualifies; any other plan id skips only the
            // target write, not the session write.
            val success1 = planId.equals("target", ignoreCase = true)
            // Only targets inside the accepted ranges are remembered as the last successful one
            val limit = when {
                !success1 -> null
                // Example: stage "Distance" with distance 5000 gives a DISTANCE limit, while 400
                // or 300001 gives null and nothing is stored.
                stage.equals("distance", ignoreCase = true) && distance in 500..300000 -> {
                    Limit(LimitType.DISTANCE, distance)
                }
                // Both range ends are inclusive, so 300 and 86400 are stored while 299 is not.
                stage.equals("duration", ignoreCase = true) && duration in 300..86400 -> {
                    Limit(LimitType.DURATION, duration)
                }
                else -> null
            }
            if (limit != null) {
                val accountId = AccountManager.getUserId2().takeIf { !it.isBlank() }
                if (accountId != null) {
                    val store = KeyValueStore.create("run_target")
                    val s1 = limit.value
                    when (limit.type) {
                        // The key includes the account id, so each account keeps its own last
                        // distance and duration, and a new write replaces the old value.
                        LimitType.DISTANCE -> store.putLong2("run_target." + accountId + ".last_successful_distance_meters_v3", s1)
                        LimitType.DURATION -> store.putLong2("run_target." + accountId + ".last_successful_duration_seconds_v3", s1)
                    }
                }
            }
            val gson = RunTypeSessionCodec.gson
            // The inverse of how the view model reads a stored RunTypeSessionInfo back.
            val s3 = RunTypeSessionInfo(
                scene = vm.sessionSource,
                planTitle = vm.sessionLabel,
                planDistanceKm = vm.sessionDistance,
                dayId = vm.sessionStartKey,
                planId = vm.sessionPlanId,
                targetType = vm.sessionStage,
                targetDistanceMeters = vm.sessionTargetDuration,
                targetDurationSeconds = vm.sessionTargetLength,
            )
            // A blank id ends the emit here, and the session info is not saved.
            val accountId = AccountManager.getUserId2().takeIf { !it.isBlank() }
            if (accountId == null) return
            val requestId = u_2.b.takeIf { !it.isBlank() }
            // Saving needs a non-blank u_2.b and session info that isEmpty reports as not empty;
            // otherwise only an info log is written.
            if (requestId != null && !s3.isEmpty()) {
                val store = KeyValueStore.create("run_type_session")
                // Drop the info left behind by a previous, different trace
                val oldTraceId = store.getString(RunTypeSessionCodec.traceKey(accountId), "")
                    ?.takeIf { !it.isBlank() && it != requestId }
                // An old id equal to requestId is filtered out above, so saving again under the
                // same id overwrites its entry instead of deleting it.
                oldTraceId?.let {
                    store.remove4(RunTypeSessionCodec.sessionKey(accountId, it))
                    AppLog.logDebug("RunTypeSessionStore", "回收上一场次残留 traceId=$it")
                }
                val s4 = gson.toJson(s3)
                // Storing requestId under the trace key lets the next save with a different id
                // find this entry and remove it.
                store.putString2(RunTypeSessionCodec.traceKey(accountId), requestId)
                store.putString2(RunTypeSessionCodec.sessionKey(accountId, requestId), s4)
                AppLog.logDebug("RunTypeSessionStore", "保存跑步类型信息: traceId=$requestId, info=$s3")
            } else {
                AppLog.logInfo("RunTypeSessionStore", "无 traceId 或无有效内容，跳过保存 traceId=" + requestId)
            }
        }
    }

    suspend fun collect() {
        activity.startRunViewModel.instrumentationFlow.collect(RunTypeSessionSaver(activity))
    }
}
